/*
 * Applies a full refresh of the user's collections to the view model. On success it first tries to
 * set user information from the first author. It then replaces the stored list with the page's
 * items, caches them and emits a collection-list screen state. A non-network result with no items
 * is dropped. An empty network result sets the empty flag instead, and every network result then
 * triggers a reload. Results other than success are ignored.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsPage
import com.prinotix.smartcart.ui.screens.mycollections.models.ContentType
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import kotlinx.coroutines.flow.FlowCollector

class UpdateScreenCollector(
    private val model: MyCollectionsViewModel,
    private val state: MyCollectionsState.ScreenState
) : FlowCollector<NetworkResult<MyCollectionsPage>> {
    override suspend fun emit(value: NetworkResult<MyCollectionsPage>) {
        when (value) {
            is NetworkResult.Success -> {
                val items = value.data!!.items
                try {
                    // Any exception here, such as an empty authors list or a null first author, is
                    // printed and skipped, so the list update below still runs.
                    model.setUserInformation(value.data.authors[0]!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                when {
                    // For a non-network source, an empty page returns early and leaves the current
                    // list and state untouched.
                    value.source != DataSource.Network -> {
                        if (items.isEmpty()) {
                            return
                        } else {
                            model.myCollections.clear()
                            model.myCollections.addAll(items)
                            model.myCollectionsRepository.cacheMyCollections(items)
                            model.myCollectionState.emit(
                                MyCollectionsState.ScreenState(
                                    userProfile = state.userProfile,
                                    contentType = ContentType.CollectionList,
                                    userInformation = model.userInformation
                                )
                            )
                        }
                    }

                    else -> {
                        if (items.isEmpty()) {
                            // An empty network page only sets the flag; the existing list is not
                            // cleared.
                            model.setMyCollectionsEmpty(true)
                        } else {
                            model.myCollections.clear()
                            model.myCollections.addAll(items)
                            model.myCollectionsRepository.cacheMyCollections(items)
                            model.myCollectionState.emit(
                                MyCollectionsState.ScreenState(
                                    userProfile = state.userProfile,
                                    contentType = ContentType.CollectionList,
                                    userInformation = model.userInformation
                                )
                            )
                        }
                        // Runs after both network branches, whether or not the page was empty.
                        model.reloadMyCollections()
                    }
                }
            }

            else -> {}
        }
    }
}
