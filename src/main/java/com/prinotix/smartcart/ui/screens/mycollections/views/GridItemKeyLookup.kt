package com.prinotix.smartcart.ui.screens.mycollections.views

import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem

/**
 * Supplies the contentType for each grid item.
 */
class GridItemKeyLookup(private val items: List<MyCollectionDataItem>) {
    // Every item has the same (null) content type
    fun itemKey(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside the list.
        val item = items[index]
        return null
    }
}
