package com.prinotix.smartcart.ui.screens.mycollection.views

/**
 * Always returns null, so no content type is reported for any item.
 */
private class ListItemGetter(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Reads the item at the index, but no content type is provided.
    override fun invoke(p1: Int): Any? {
        // The read still runs, so an index outside items throws IndexOutOfBoundsException.
        items[p1]
        return null
    }
}
