package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import kotlinx.coroutines.flow.FlowCollector

class DeleteProductCollector(
    private val model: MyCollectionsViewModel
) : FlowCollector<NetworkResult<Any>> {
    /**
     * Only a successful delete triggers the reset and reload; every other result leaves the screen
     * and lists unchanged.
     */
    override suspend fun emit(value: NetworkResult<Any>) {
        when (value) {
            is NetworkResult.Success -> {
                // Reset paging and the loaded lists, then load again from the first page
                model.myCollectionState.emit(MyCollectionsState.ScreenState())
                model.setListScrollPositionFromModel(0)
                // Paging restarts at page 1 and both lists are cleared before reloading, so items
                // from earlier pages are not kept alongside the fresh first page.
                model.setPage(1)
                model.setMyProductsAdded(false)
                model.setMyCollectionsEmpty(false)
                model.myCollections.clear()
                model.myProducts.clear()
                model.myCollectionsRepository.loadMyCollections()
                    .collect(ReloadAfterDeleteCollector(model))
            }

            else -> {}
        }
    }
}
