package com.prinotix.smartcart.ui.screens.answer.views

import kotlin.jvm.functions.Function1

/**
 * Used as an index-to-item function for list items.
 */
class ListItemGetter(private val items: List<*>) :
    Function1<Int, Any?> {
    // Reads the item at the index but always yields null.
    fun getItem(index: Int): Any? {
        // Indexing still throws on an index outside the list.
        items[index]
        return null
    }

    override fun invoke(index: Int) = getItem(index)
}
