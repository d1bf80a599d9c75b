/*
 * Handles the result of a next-page request. On success it appends the page's items to the view
 * model's list, caches them through the repository, and emits a screen state. That state keeps the
 * caller's profile and content type but takes the page and user information from the view model.
 * Other results are ignored.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.util.Log
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsPage
import com.prinotix.smartcart.data.repositories.mycollections.Product
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import kotlinx.coroutines.flow.FlowCollector

class LoadNextPageCollector(
    private val model: MyCollectionsViewModel,
    private val state: MyCollectionsState.ScreenState
) : FlowCollector<NetworkResult<MyCollectionsPage>> {
    override suspend fun emit(value: NetworkResult<MyCollectionsPage>) {
        when (value) {
            is NetworkResult.Success -> {
                // Items are appended rather than replaced, so earlier pages stay in the list.
                val items: List<Product> = value.data?.items!!
                model.myCollections.addAll(items)
                model.myCollectionsRepository.cacheMyCollections(items)
                Log.e("VIEW_MODEL", "EMIT")
                model.myCollectionState.emit(
                    MyCollectionsState.ScreenState(
                        userProfile = state.userProfile,
                        contentType = state.contentType,
                        page = model.page,
                        userInformation = model.userInformation
                    )
                )
            }

            else -> {}
        }
    }
}
