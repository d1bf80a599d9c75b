/*
 * Handles the result of deleting a product. On success, DeleteProductCollector resets paging,
 * flags and loaded lists, then reloads the collections. ReloadAfterDeleteCollector receives that
 * reload: it appends and saves the collections, shows a "product deleted" snackbar, and on a
 * network result loads the products again. Results other than Success are ignored by both.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsPage
import com.prinotix.smartcart.ui.screens.mycollections.models.ContentType
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import com.prinotix.smartcart.ui.screens.mycollections.models.SnackbarMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only Success results are handled; an empty page sets the empty flag but emits no new screen
 * state.
 */
class ReloadAfterDeleteCollector(
    private val viewModel: MyCollectionsViewModel
) : FlowCollector<NetworkResult<MyCollectionsPage>> {

    override suspend fun emit(value: NetworkResult<MyCollectionsPage>) {
        if (value is NetworkResult.Success) {
            val collections = value.data!!.products
            if (collections.isEmpty()) {
                if (value.dataSource == DataSource.Network) {
                    viewModel.setMyCollectionsEmpty(true)
                }
            } else {
                // Appends without clearing, so this relies on the lists having been emptied before
                // the reload.
                viewModel.myCollectionsList.addAll(collections)
                // Saves the collections whatever their data source, unlike
                // CollectionsFlowCollector, which saves only network data.
                viewModel.myCollectionsRepository.saveCollections(collections)

                val snackbarMessage = SnackbarMessage(
                    true,
                    App.appComponent.context.getString(R.string.product_deleted)
                )
                viewModel.myCollectionState.emit(
                    MyCollectionsState.ScreenState(
                        type = ContentType.CollectionList,
                        snackbar = snackbarMessage
                    )
                )
            }
            // Products are reloaded after a network result whether the page was empty or not.
            if (value.dataSource == DataSource.Network) {
                viewModel.loadProducts()
            }
        }
    }
}

/**
 * Collects the delete request's result; a success reloads the collections through ReloadAfterDeleteCollector.
 */
class DeleteProductCollector(
    private val model: MyCollectionsViewModel
) : FlowCollector<NetworkResult<Any>> {
    override suspend fun emit(value: NetworkResult<Any>) {
        when (value) {
            is NetworkResult.Success -> {
                // Reset paging and the loaded lists, then load again from the first page
                model.myCollectionState.emit(MyCollectionsState.ScreenState())
                // Scroll goes back to the top and paging restarts at page 1, so the reload starts
                // from the first page.
                model.setListScrollPositionFromModel(0)
                model.setPage(1)
                model.setMyProductsAdded(false)
                model.setMyCollectionsEmpty(false)
                model.myCollections.clear()
                model.myProducts.clear()
                // collect suspends until the reload flow completes, so this emit returns only
                // after every reload result has been handled.
                model.myCollectionsRepository.loadMyCollections()
                    .collect(ReloadAfterDeleteCollector(model))
            }

            else -> {}
        }
    }
}
