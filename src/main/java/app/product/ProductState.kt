package app.product

import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse.PriceHistory
import com.prinotix.smartcart.data.repositories.feed.FeedItem

sealed class ProductState {
    /**
     * The activation info may be null.
     */
    class ActivationState(val activationInfo: ActivationInfo?) : ProductState()

    /**
     * Every field has a default, so a bare ProductDetailsState() is a valid empty screen.
     */
    class ProductDetailsState(
        val history: PriceHistory = PriceHistory(),
        val productPercentData: ProductDiscount = ProductDiscount(),
        val isDeleteLoading: Boolean = false,
        val productDataItem: FeedItem = FeedItem(),
        private val isDeleted: Boolean = false,
        val interval: Int = 0,
        val averagePrice: Double = 0.0,
        val isAffiliate: Boolean = false,
        val isPricesLoading: Boolean = false
    ) : ProductState()
}
