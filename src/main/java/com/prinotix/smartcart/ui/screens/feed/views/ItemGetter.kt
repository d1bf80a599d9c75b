package com.prinotix.smartcart.ui.screens.feed.views

import com.prinotix.smartcart.data.repositories.feed.FeedItem

class ItemGetter(
    private val items: List<FeedItem>,
) : (Int) -> Any? {

    // Items have no content type; the item is only looked up
    fun getItem(index: Int): Any? {
        // A bad index throws here, just as it would for the real item lookup.
        items[index]
        return null
    }

    /**
     * Lets an instance be passed wherever an (Int) -> Any? lambda is expected.
     */
    override fun invoke(index: Int) = getItem(index)
}
