package com.prinotix.smartcart.ui.screens.comments.views

import com.prinotix.smartcart.data.repositories.comments.CommentDataItem

/**
 * Always returns null. An index outside items throws IndexOutOfBoundsException instead.
 */
class ItemKeyLookup(private val items: List<CommentDataItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Only bounds-checks the index; items have no explicit content type
        items[index]
        return null
    }
}
