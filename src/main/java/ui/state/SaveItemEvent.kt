/*
 * Two inputs for the save-item view model. One object asks for the next page; one class carries
 * the product id, the collection type and the chosen collection. productId is nullable and is
 * passed on as given.
 */
package ui.state

import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem

/**
 * What the save-item screen asks of its view model: the next page of collections, or saving the
 * product into the chosen collection (of type "no_collection" for the loose products).
 */
sealed class SaveItemEvent {
    object LoadNextPageEvent : SaveItemEvent()

    class SaveProductEvent(
        val productId: Int?,
        val collectionType: String,
        val collection: MyCollectionDataItem
    ) : SaveItemEvent()
}
