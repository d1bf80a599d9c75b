package com.prinotix.smartcart.ui.screens.collections.views

private class ItemAccessor(
    private val items: List<*>,
) : (Int) -> Any? {

    // Items carry no content type, so every index yields null.
    override fun invoke(p1: Int): Any? {
        // Indexing still throws for an index outside the list.
        items[p1]
        return null
    }
}
