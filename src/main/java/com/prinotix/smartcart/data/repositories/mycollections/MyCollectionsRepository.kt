/*
 * Serves the user's collections and products by pairing a local store with remote calls, exposed
 * as cold flows that run only when collected. The two read methods emit a cached snapshot tagged
 * DataSource.Database first, then the wrapped network result, and run on Dispatchers.IO. Nothing
 * here writes network results into the cache. Callers must pass them to cacheCollections or
 * cacheProducts before later reads can return them. The delete methods only wrap remote calls.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import app.data.dto.MyProductsRequest
import app.data.dto.ProductsPage
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MyCollectionsRepository(
    private val remoteDataSource: RemoteDataSource,
    private val myCollectionDatabase: MyCollectionDatabase,
    private val smartcartDatabase: SmartcartDatabase
) :
    BaseApiResponse() {

    suspend fun deleteCollection(deleteCollectionRequest: CollectionRequest): Flow<ApiResult<Any>> =
        flow {
            // Emitting EmptyResult before the call gives collectors a first value while the
            // request runs. deleteItem emits no such value.
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.deleteCollection(deleteCollectionRequest) })
        }

    /**
     * Clears every table of smartcartDatabase, not only the collection cache.
     */
    suspend fun clearDatabase() = smartcartDatabase.clearAllTables()

    suspend fun deleteItem(deleteItemRequest: ItemRequest): Flow<ApiResult<Any>> =
        flow {
            // There is no flowOn here, so the remote call runs in the collector's context.
            emit(safeApiCall { remoteDataSource.deleteItem(deleteItemRequest) })
        }

    suspend fun getMyCollections(
        myCollectionsRequest: MyCollectionRequest = MyCollectionRequest(),
        page: Int = 1
    ): Flow<ApiResult<MyCollectionsResponse>> =
        flow {
            // The first page starts with the cached collections, then the network result follows.
            if (page == 1) {
                emit(
                    ApiResult.SuccessResult(
                        MyCollectionsResponse(
                            list = myCollectionDatabase.getMyCollectionDaoList()
                        ), DataSource.Database
                    )
                )
            }
            // For page 2 or later, this is the only emission.
            emit(safeApiCall { remoteDataSource.getMyCollections(myCollectionsRequest, page) })
        }.flowOn(Dispatchers.IO)

    suspend fun getMyProducts(productRequest: MyProductsRequest = MyProductsRequest()): Flow<ApiResult<ProductsPage>> =
        flow {
            // Unlike getMyCollections, this emits the cached snapshot on every request, whatever
            // the request holds, using the store's result for the "no_collection" argument.
            emit(
                ApiResult.SuccessResult(
                    ProductsPage(
                        items = myCollectionDatabase.getMyProductsNoCollection(
                            "no_collection"
                        )
                    ), DataSource.Database
                )
            )
            emit(
                safeApiCall {
                    remoteDataSource.getMyProducts(productRequest)
                }
            )
        }.flowOn(Dispatchers.IO)

    suspend fun cacheCollections(list: List<MyCollectionDataItem>) {
        // The read flows above only read this store, so outside code must call this to fill it.
        myCollectionDatabase.insertMyCollectionList(list)
    }

    suspend fun cacheProducts(list: List<MyProductDataItem>) {
        myCollectionDatabase.insertMyProducts(list)
    }

}
