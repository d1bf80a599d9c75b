/*
 * Wraps remote subscription calls as cold flows: each method returns a flow that, once collected,
 * makes one remote call through safeApiCall and emits its single ApiResult, with flowOn moving
 * that work onto the IO dispatcher. Nothing is requested until a collector starts.
 */
package com.prinotix.smartcart.data.repositories.subscription

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SubscriptionRepository(
    private val remoteDataSource: RemoteDataSource
) : BaseApiResponse() {
    suspend fun getSubscribeInfo(
        subscribeRequest: TokenRequest
    ): Flow<ApiResult<SubscribeResponse>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.getSubscribeInfo(subscribeRequest)
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Results are typed as Any, so a collector gets the response body without a specific model.
     */
    suspend fun subscribeToUser(
        subscriptionRequest: SubscriptionRequest
    ): Flow<ApiResult<Any>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.userSubscription(subscriptionRequest)
            }
        )
    }.flowOn(Dispatchers.IO)
}
