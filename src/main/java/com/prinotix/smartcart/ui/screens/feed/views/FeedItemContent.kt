/*
 * Renders one feed entry as a ProductItem, picking the item by index from the list it was built
 * with and wiring the item's menu and click callbacks to the handlers passed in.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel

class FeedItemContent(
    private val items: List<FeedItem>,
    private val feedViewModel: FeedViewModel,
    private val itemWidth: Float,
    private val onProductMenuClick: (Int?, item: FeedItem) -> Unit,
    private val feedDataItem: FeedDataItem,
    private val onProductClick: (FeedItem) -> Unit
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // items[index] throws for a position outside the list, so callers must pass indexes below
        // items.size.
        val item = items[index]
        // Each remember here is keyed on feedViewModel alone, so these values and callbacks are
        // rebuilt only when that view model instance changes.
        val title = remember(feedViewModel) { item.title }
        val subtitle = remember(feedViewModel) { item.subtitle }
        val itemWidthValue = remember(feedViewModel) { Dp(itemWidth) }

        ProductItem(
            title,
            subtitle,
            itemWidthValue,
            onProductMenuClick = remember(feedViewModel) { { onProductMenuClick(feedDataItem.user?.id, item) } },
            onProductClick = remember(feedViewModel) {
                {
                    // registerClick gets the list position before the item is handed on to
                    // onProductClick.
                    item.registerClick(index)
                    onProductClick(item)
                }
            }
        )
    }

}
