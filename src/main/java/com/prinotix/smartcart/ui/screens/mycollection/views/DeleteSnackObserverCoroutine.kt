/*
 * Deletes the item held in the shared reference through the collection repository, but only while
 * the delete countdown flag reads active. The request flow is collected to its end, and each
 * emitted result is discarded.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.runtime.MutableState
import app.mycollection.CollectionScreenState
import app.prefs.AppPreferences
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends the delete request for the current item while the delete snackbar is still shown.
 */
internal class DeleteSnackObserverCoroutine(
    private val currentProductData: Ref.ObjectRef<MyProductDataItem>,
    private val state: CollectionScreenState.ItemDetailState,
    private val showDeleteSnack: MutableState<Boolean>,
) {
    suspend fun invokeSuspend() {
        // The flag is checked once, at the start. If it changes after this point, the request is
        // not stopped.
        if (!isCountdownActive(showDeleteSnack)) return
        val repository = state.getMyCollectionRepository()
        val flow =
            repository.deleteItem(
                ItemRequest(
                    userId = AppPreferences().getUserToken()!!,
                    saItemsId = currentProductData.element.id.toString(),
                ),
            )
        flow.collect(NoOpCollector)
    }

    /**
     * A stateless singleton shared by every call, since no emitted value is kept.
     */
    private object NoOpCollector : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            // The result is ignored.
        }
    }
}
