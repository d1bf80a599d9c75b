/*
 * Wraps the author-related remote calls and a local database wipe behind one repository. Each
 * network method returns a cold flow: nothing is sent until it is collected, and then the request
 * runs through safeApiCall and exactly one ApiResult is emitted. flowOn moves that work onto the
 * IO dispatcher. clearDatabase skips flows and acts on the database directly.
 */
package com.prinotix.smartcart.data.repositories.author

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.repositories.collections.CollectionsRequest
import com.prinotix.smartcart.data.repositories.collections.CollectionsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AuthorRepository(
    private val remoteDataSource: RemoteDataSource,
    private val smartcartDatabase: SmartcartDatabase
) : BaseApiResponse() {

    /**
     * page defaults to 1 and is passed on to the data source next to the request body.
     */
    suspend fun getUserCollections(collectionsRequest: CollectionsRequest, page: Int = 1): Flow<ApiResult<CollectionsResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.getUserCollections(collectionsRequest, page) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Like getUserCollections, this emits a single ApiResult per collection.
     */
    suspend fun subscribeToUser(subscriptionRequest: SubscriptionRequest): Flow<ApiResult<Any>> {
        return flow {
            emit(safeApiCall { remoteDataSource.userSubscription(subscriptionRequest) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun clearDatabase() {
        smartcartDatabase.clearAllTables()
    }
}
