/*
 * Deletes one product for the current session by building a request from the SessionStore token
 * and the event's product id, then passing the repository's result flow to DeleteProductCollector.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.data.repositories.mycollection.DeleteProductRequest
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsEvent
import session.SessionStore

class DeleteProductAction(
    private val event: MyCollectionsEvent.DeleteProduct,
    private val model: MyCollectionsViewModel
) {
    suspend operator fun invoke() {
        // Needs a non-null token from SessionStore.
        val token = SessionStore().token!!
        val productId = event.productId.toString()
        val request = DeleteProductRequest(
            userToken = token,
            productId = productId
        )

        model.myCollectionsRepository.deleteProduct(request)
            .collect(DeleteProductCollector(model))
    }
}
