/*
 * Handles each result of the collections page load. On success it sets the author, replaces the
 * shown collections list, saves network data, emits the collection-list screen state and then
 * reloads products with the same source flag. A failure clears the session and database instead.
 * Loading, error and empty results change nothing.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsPage
import com.prinotix.smartcart.ui.screens.mycollections.models.ContentType
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import mappers.createAuthor
import mappers.toUserInformation
import session.SessionStore

class CollectionsFlowCollector(
    private val viewModel: MyCollectionsViewModel
) : FlowCollector<NetworkResult<MyCollectionsPage>> {

    override suspend fun emit(value: NetworkResult<MyCollectionsPage>) {
        when (value) {
            is NetworkResult.Loading -> {
            }
            is NetworkResult.ErrorResource -> {
            }
            is NetworkResult.Empty -> {
                // Ignore
            }
            is NetworkResult.Success -> {
                val collections = value.data!!.products
                
                // A network page carries the author as its first entry, and it is stored in the
                // session. A later database result can then rebuild the author from the stored
                // user key.
                if (value.dataSource == DataSource.Network) {
                    val user = value.data!!.authors[0]!!
                    viewModel.setUserInformation(user)
                    SessionStore().saveUserInformation(viewModel.userInformation.toUserInformation())
                } else {
                    // A database result needs a user key already in the session; `!!` throws if
                    // there is none.
                    val key = SessionStore().getUserKey()!!
                    viewModel.setUserInformation(key.createAuthor())
                }

                // An empty page still reloads products, so the products collector decides what to
                // show. Only a network result sets the empty flag; a database result leaves it as
                // it is.
                if (collections.isEmpty()) {
                    if (value.dataSource == DataSource.Network) {
                        viewModel.setMyCollectionsEmpty(true)
                    }
                    viewModel.reloadProducts(isFromNetwork = value.dataSource == DataSource.Network)
                    return
                }

                // Clearing first makes a second Success replace the list rather than append to it.
                viewModel.myCollectionsList.clear()
                viewModel.myCollectionsList.addAll(collections)

                if (value.dataSource == DataSource.Network) {
                    viewModel.myCollectionsRepository.saveCollections(collections)
                }

                viewModel.myCollectionState.emit(
                    MyCollectionsState.ScreenState(
                        type = ContentType.CollectionList,
                        author = viewModel.userInformation
                    )
                )

                viewModel.reloadProducts(isFromNetwork = value.dataSource == DataSource.Network)
            }
            is NetworkResult.FailureResource -> {
                // Runs in a new coroutine on the IO dispatcher, so emit returns without waiting
                // for the reset.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ResetAndEmitState(viewModel)()
                }
            }
        }
    }
}
