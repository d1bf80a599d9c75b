/*
 * Runs comment actions for a collection over the network: create, update, delete and list
 * comments, and add or remove likes on a comment. Each method builds a cold flow that makes one
 * RemoteDataSource call inside safeApiCall, inherited from BaseApiResponse, and emits that single
 * ApiResult. flowOn moves the call onto Dispatchers.IO. Nothing runs until the flow is collected,
 * and each new collection makes the call again.
 */
package com.prinotix.smartcart.data.repositories.comments

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The only state is remoteDataSource, so the repository can be shared and its methods called in
 * any order.
 */
class CommentsRepository (
    private val remoteDataSource: RemoteDataSource
) : BaseApiResponse() {
    /**
     * The call runs only when the returned flow is collected, not when this function is called.
     */
    suspend fun createCollectionComment(
        commentRequest: CommentRequest,
        collectionId: Int,
    ): Flow<ApiResult<CommentResponse>> = flow {
        // Only one value is emitted, so a collector gets a single ApiResult and then the flow
        // completes.
        emit(
            safeApiCall {
                remoteDataSource.createCollectionComment(
                    commentRequest,
                    collectionId,
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    suspend fun createCommentLike(
        collectionId: Int,
        commentId: Int,
    ): Flow<ApiResult<LikeResponse>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.createCommentLike(
                    collectionId,
                    commentId
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * The result is typed as Any, so nothing here reads the response body.
     */
    suspend fun deleteCollectionComment(
        collectionId: Int,
        commentId: Int,
    ): Flow<ApiResult<Any>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.deleteCollectionComment(
                    collectionId,
                    commentId
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * All three ids go straight to deleteCommentLIke, so the like is found under its collection
     * and comment.
     */
    suspend fun deleteCommentLike(
        collectionId: Int,
        commentId: Int,
        likeId: Int,
    ): Flow<ApiResult<Any>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.deleteCommentLIke(
                    collectionId,
                    commentId,
                    likeId
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * When page is left out, 0 is passed to getComments unchanged.
     */
    suspend fun getComments(
        collectionId: Int, page: Int = 0
    ): Flow<ApiResult<CommentListResponse>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.getComments(
                    collectionId, page
                )
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * The request body and both ids are passed through unchanged.
     */
    suspend fun updateCollectionComment(
        commentRequest: CommentRequest,
        collectionId: Int,
        commentId: Int,
    ): Flow<ApiResult<CommentResponse>> = flow {
        emit(
            safeApiCall {
                remoteDataSource.updateCollectionComment(
                    commentRequest,
                    collectionId,
                    commentId
                )
            }
        )
    }.flowOn(Dispatchers.IO)
}
