/*
 * Defines two sealed states: one wrapping a possibly null ActivationInfo, and one holding price
 * history, discount, feed item and loading flags.
 */
package app.product

import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse.PriceHistory
import com.prinotix.smartcart.data.repositories.feed.FeedItem

sealed class ProductState {
    class ActivationState(val activationInfo: ActivationInfo?) : ProductState()

    /**
     * Every argument has a default, so ProductDetailsState() can be built with no arguments.
     */
    class ProductDetailsState(
        val history: PriceHistory = PriceHistory(),
        val discount: ProductDiscount = ProductDiscount(),
        val isClosing: Boolean = false,
        val productDataItem: FeedItem = FeedItem(),
        val isSaved: Boolean = false,
        val discountsAmount: Int = 0,
        val averagePrice: Double = 0.0,
        val isSellable: Boolean = false,
        val isPriceLoading: Boolean = false
    ) : ProductState() {
        // The names the product display reads.
        val priceChange: ProductDiscount get() = discount
        /**
         * These getters only rename fields, so isDeleteLoading always equals isClosing and
         * interval equals discountsAmount.
         */
        val isDeleteLoading: Boolean get() = isClosing
        val interval: Int get() = discountsAmount
        val isActivated: Boolean get() = isSellable
        val isPricesLoading: Boolean get() = isPriceLoading
        /**
         * Reads history.min on each access rather than storing it.
         */
        val minPrice: Double get() = history.min
    }
}
