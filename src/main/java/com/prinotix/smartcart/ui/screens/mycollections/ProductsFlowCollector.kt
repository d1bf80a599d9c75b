/*
 * Turns loaded products into a "no_collection" item at the top of the collections list, or into
 * the standalone product list when the user has no collections. allowNetworkLoading picks which
 * source is honoured: when false only database results are used, when true only network results
 * are. Other results and sources are ignored. The collections list is changed in place, and a
 * screen state is emitted only for the product-list and empty cases.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.util.Log
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionItem
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.mycollections.models.ContentType
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import kotlinx.coroutines.flow.FlowCollector
import responses.ProductsResponse

class ProductsFlowCollector(
    private val allowNetworkLoading: Boolean,
    private val viewModel: MyCollectionsViewModel
) : FlowCollector<NetworkResult<ProductsResponse>> {

    override suspend fun emit(value: NetworkResult<ProductsResponse>) {
        if (value is NetworkResult.Success) {
            val data = value.data
            
            // Products without a collection are shown as a "no_collection" item at the top
            when (value.dataSource) {
                // Database products are inserted at index 0 without checking for an existing
                // "no_collection" item.
                DataSource.Database -> {
                    if (!allowNetworkLoading) {
                        val products = data?.products
                        if (products!!.isNotEmpty()) {
                            val collection = MyCollectionItem()
                            // Products are saved even when they came from the database.
                            viewModel.myCollectionsRepository.saveProducts(products)
                            collection.products = products as MutableList<MyProductDataItem>
                            collection.name = App.appComponent.context.getString(R.string.no_collection)
                            collection.id = "no_collection"
                            // When the collections are empty, database products are saved but not
                            // added to any list.
                            if (!viewModel.isMyCollectionsEmpty) {
                                viewModel.myCollectionsList.add(0, collection)
                            }
                        }
                    }
                }
                DataSource.Network -> {
                    if (allowNetworkLoading) {
                        val products = data?.products
                        if (products!!.isNotEmpty()) {
                            val collection = MyCollectionItem()
                            viewModel.myCollectionsRepository.saveProducts(products)
                            collection.products = products as MutableList<MyProductDataItem>
                            collection.id = "no_collection"
                            collection.name = App.appComponent.context.getString(R.string.no_collection)

                            // With collections present, an existing "no_collection" item at index
                            // 0 is replaced, so repeated loads don't stack duplicates. For
                            // example, [no_collection, A] becomes [new no_collection, A].
                            if (!viewModel.isMyCollectionsEmpty) {
                                if (viewModel.myCollectionsList[0].id == "no_collection") {
                                    viewModel.myCollectionsList.removeAt(0)
                                }
                                viewModel.myCollectionsList.add(0, collection)
                            } else {
                                // With no collections, the products fill productsList and the
                                // screen switches to the product list.
                                viewModel.productsList.addAll(products)
                                Log.e("VIEW_MODEL", "EMIT")
                                viewModel.myCollectionState.emit(
                                    MyCollectionsState.ScreenState(
                                        type = ContentType.ProductList,
                                        author = viewModel.userInformation
                                    )
                                )
                            }
                        } else if (products.isEmpty() && viewModel.isMyCollectionsEmpty) {
                            Log.e("VIEW_MODEL", "EMIT")
                            viewModel.myCollectionState.emit(
                                MyCollectionsState.ScreenState(
                                    type = ContentType.Empty,
                                    author = viewModel.userInformation
                                )
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
