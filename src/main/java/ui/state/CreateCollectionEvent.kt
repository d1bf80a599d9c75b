/*
 * Lists the user actions and load results of the collection-creation flow as a sealed hierarchy,
 * so a when over it can be exhaustive; ProductLoaded may carry null product info.
 */
package ui.state

import model.ProductInfo

sealed class CreateCollectionEvent {
    object CancelClick : CreateCollectionEvent()

    object NextClick : CreateCollectionEvent()

    object SnackErrorClose : CreateCollectionEvent()

    class ItemRemoveClick(val position: Int) : CreateCollectionEvent()

    class ReadyClick(
        val title: String,
        val desc: String,
        val isOpen: Boolean
    ) : CreateCollectionEvent()

    class ProductLoaded(val productInfo: ProductInfo?) : CreateCollectionEvent()

    class AddProductClick(val link: String) : CreateCollectionEvent()
}
