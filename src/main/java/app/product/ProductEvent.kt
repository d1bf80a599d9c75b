package app.product

import com.prinotix.smartcart.data.repositories.feed.FeedItem
import l2.l_2

sealed class ProductEvent {
    class ProductSelected(val productDataItem: FeedItem) : ProductEvent()

    /**
     * Carries the l_2 instance along with the item being navigated from.
     */
    class ProductNavigate(val productDataItem: FeedItem, val navController: l_2) : ProductEvent()

    class ProductAddToCart(val productDataItem: FeedItem) : ProductEvent()

    /**
     * A single shared instance, since dismissal carries no data.
     */
    object ProductDismissed : ProductEvent()
}
