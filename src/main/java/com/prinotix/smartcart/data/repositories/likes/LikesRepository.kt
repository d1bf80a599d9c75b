/*
 * Exposes four remote calls, three for likes and one for subscribing to a user, as cold flows.
 * Each method builds a flow that, once collected, runs one RemoteDataSource call through the
 * inherited safeApiCall and emits the resulting ApiResult a single time.
 */
package com.prinotix.smartcart.data.repositories.likes

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LikesRepository(
    val remoteDataSource: RemoteDataSource
) : BaseApiResponse() {

    suspend fun getCollectionLikes(
        tokenRequest: TokenRequest = TokenRequest(),
        collectionId: Int,
    ): Flow<ApiResult<LikesResponse>> {
        // Nothing reaches the network until a collector starts the flow, and flowOn moves the
        // request onto Dispatchers.IO while the collector keeps its own context.
        return flow {
            emit(safeApiCall { remoteDataSource.getCollectionLikes(collectionId) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getCommentLikes(
        collectionId: Int,
        commentId: Int,
    ): Flow<ApiResult<LikesResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.getCommentLikes(collectionId, commentId) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * An answer is addressed through its collection and comment, so all three ids are passed to
     * the remote call.
     */
    suspend fun getAnswerLikes(
        collectionId: Int,
        commentId: Int,
        answerId: Int,
    ): Flow<ApiResult<LikesResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.getAnswerLikes(collectionId, commentId, answerId) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The result type is ApiResult<Any>, so callers get no typed body for the subscription reply.
     */
    suspend fun subscribeToUser(
        subscriptionRequest: SubscriptionRequest
    ): Flow<ApiResult<Any>> {
        return flow {
            emit(safeApiCall { remoteDataSource.userSubscription(subscriptionRequest) })
        }.flowOn(Dispatchers.IO)
    }

}
