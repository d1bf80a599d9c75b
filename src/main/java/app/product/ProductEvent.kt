package app.product

import com.prinotix.smartcart.data.repositories.feed.FeedItem
import androidx.navigation.NavController

sealed class ProductEvent {
    class ProductSelected(val productDataItem: FeedItem) : ProductEvent()

    /**
     * Carries the NavController along with the item being navigated from.
     */
    class ProductNavigate(val productDataItem: FeedItem, val navController: NavController) : ProductEvent()

    class ProductAddToCart(val productDataItem: FeedItem) : ProductEvent()

    /**
     * A single shared instance, since dismissal carries no data.
     */
    object ProductDismissed : ProductEvent()
}
