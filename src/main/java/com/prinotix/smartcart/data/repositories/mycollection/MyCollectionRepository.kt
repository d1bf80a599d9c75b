/*
 * Wraps remote collection calls for comments, likes, item deletion, product removal and collection
 * updates as cold flows. Each flow emits what safeApiCall, inherited from BaseApiResponse, returns
 * for one call on remoteDataSource. Nothing runs until a collector collects, and each collection
 * sends the request again. Three flows move their upstream work to Dispatchers.IO with flowOn. The
 * others run in the collector's context, and updateCollection emits two values.
 */
package com.prinotix.smartcart.data.repositories.mycollection

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.comments.CommentResponse
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import com.prinotix.smartcart.data.repositories.likes.TokenRequest
import collection.UpdateCollectionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MyCollectionRepository(private val remoteDataSource: RemoteDataSource) :
    BaseApiResponse() {

    /**
     * With no flowOn here, the remote call runs on whatever dispatcher the collector uses.
     */
    suspend fun createCollectionComment(commentRequest: CommentRequest, collectionId: Int) = flow<ApiResult<CommentResponse>> {
        emit(
            safeApiCall {
                remoteDataSource.createCollectionComment(
                    commentRequest,
                    collectionId
                )
            }
        )
    }


    //Like START
    suspend fun createCollectionLike(
        likesRequest: TokenRequest = TokenRequest(),
        collectionId: Int
    ) = flow<ApiResult<LikeResponse>> {
        // likesRequest defaults to a new TokenRequest(), so callers can pass only collectionId by
        // name.
        emit(
            safeApiCall {
                remoteDataSource.createCollectionLike(
                    likesRequest,
                    collectionId
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    //Like END


    suspend fun deleteItem(deleteItemRequest: ItemRequest) = flow<ApiResult<Any>> {
        emit(
            safeApiCall {
                remoteDataSource.deleteItem(deleteItemRequest)
            }
        )
    }


    /**
     * flowOn(Dispatchers.IO) moves safeApiCall and the emit to IO, while collectors still receive
     * the result in their own context.
     */
    suspend fun deleteCollectionLike(collectionId: Int, likeId: Int) = flow<ApiResult<Any>> {
        emit(
            safeApiCall {
                remoteDataSource.deleteCollectionLike(
                    collectionId, likeId
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    suspend fun deleteProductFromCollection(deleteCollectionProductRequest: MoveItemRequest) =
        flow<ApiResult<Any>> {
        emit(
            safeApiCall {
                remoteDataSource.deleteProductFromCollection(deleteCollectionProductRequest)
            }
        )
    }.flowOn(Dispatchers.IO)

    suspend fun updateCollection(updateCollectionRequest: UpdateCollectionRequest) =
        flow<ApiResult<Any>> {
            // An empty result goes out before the request is made
            emit(ApiResult.EmptyResult())
            // Collectors therefore get exactly two values: EmptyResult first, then the outcome of
            // the update call.
            emit(
                safeApiCall {
                    remoteDataSource.updateCollection(updateCollectionRequest)
                }
            )
        }
}
