/*
 * Exposes collection, subscription, like and comment actions as cold flows. Each flow wraps one
 * remote data source call in the inherited safeApiCall, and emits the result as an ApiResult
 * value. Nothing runs until a flow is collected, and each new collection repeats the request. The
 * database is used only to wipe all tables.
 */
package com.prinotix.smartcart.data.repositories.collections

import kotlinx.coroutines.Dispatchers
import collection.CreateCollectionRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.comments.CommentResponse
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds no state of its own beyond the two injected sources.
 */
class CollectionsRepository(
  private val remoteDataSource: RemoteDataSource,
  private val smartcartDatabase: SmartcartDatabase,
) : BaseApiResponse() {

  suspend fun getUserCollections(
    collectionsRequest: CollectionsRequest,
    page: Int = 1,
  ): Flow<ApiResult<CollectionsResponse>> {
    // flowOn(Dispatchers.IO) moves the request off the collector's dispatcher, while the result is
    // still delivered in the collector's own context.
    return flow {
      emit(safeApiCall {
        remoteDataSource.getUserCollections(collectionsRequest, page)
      })
    }.flowOn(Dispatchers.IO)
  }

  suspend fun createCollection(createCollectionRequest: CreateCollectionRequest): Flow<ApiResult<Any>> {
    return flow {
      // Collectors get two values: this EmptyResult at once, then the outcome of the call. No
      // flowOn is applied, so the request runs on the collector's dispatcher.
      emit(ApiResult.EmptyResult())
      emit(safeApiCall {
        remoteDataSource.createCollection(createCollectionRequest)
      })
    }
  }

  suspend fun subscribeToUser(subscriptionRequest: SubscriptionRequest): Flow<ApiResult<Any>> {
    return flow {
      emit(safeApiCall {
        remoteDataSource.userSubscription(subscriptionRequest)
      })
    }.flowOn(Dispatchers.IO)
  }

  suspend fun createCollectionLike(collectionId: Int): Flow<ApiResult<LikeResponse>> {
    return flow {
      emit(safeApiCall {
        remoteDataSource.createCollectionLike(collectionId = collectionId)
      })
    }.flowOn(Dispatchers.IO)
  }

  suspend fun deleteCollectionLike(collectionId: Int, likeId: Int): Flow<ApiResult<Any>> {
    return flow {
      emit(safeApiCall {
        remoteDataSource.deleteCollectionLike(collectionId, likeId)
      })
    }.flowOn(Dispatchers.IO)
  }

  suspend fun createCollectionComment(
    commentRequest: CommentRequest,
    collectionId: Int,
  ): Flow<ApiResult<CommentResponse>> {
    // As in createCollection, there is no flowOn, so the call runs wherever the flow is collected.
    return flow {
      emit(safeApiCall {
        remoteDataSource.createCollectionComment(commentRequest, collectionId)
      })
    }
  }

  /**
   * Suspends until the tables are cleared, on the caller's dispatcher.
   */
  suspend fun clearDatabase() {
    smartcartDatabase.clearAllTables()
  }
}
