/*
 * Reloads the collections after a successful request, but only when both the collections list and
 * the products list are empty.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.common.network.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class EmptyStateCollector(
    private val viewModel: MyCollectionsViewModel
) : FlowCollector<NetworkResult<Any>> {

    override suspend fun emit(value: NetworkResult<Any>) {
        if (value is NetworkResult.Success) {
            // isNullOrEmpty also treats a null list as empty.
            if (viewModel.myCollectionsList.isNullOrEmpty() && viewModel.productsList.isNullOrEmpty()) {
                viewModel.reloadMyCollections()
            }
        }
    }
}
