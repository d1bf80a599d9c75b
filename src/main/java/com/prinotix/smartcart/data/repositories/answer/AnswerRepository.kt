/*
 * Exposes remote operations on answers under a comment, and on likes for comments and answers, as
 * single-value flows. Each method builds a cold flow. When that flow is collected, it runs one
 * remoteDataSource call inside safeApiCall and emits the ApiResult it returns.
 * flowOn(Dispatchers.IO) moves that work off the collector's dispatcher. Calls share nothing but
 * the injected remoteDataSource, and none has to come before another.
 */
package com.prinotix.smartcart.data.repositories.answer

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * safeApiCall comes from BaseApiResponse. Each method forwards its ids straight through, so their
 * order must match the matching remoteDataSource method.
 */
class AnswerRepository(
    private val remoteDataSource: RemoteDataSource
) : BaseApiResponse() {

    suspend fun getAnswers(
        collectionId: Int,
        commentId: Int,
        page: Int = 0,
    ): Flow<ApiResult<AnswerListResponse>> {
        // The flow is cold, so nothing is requested until it is collected, and each new collection
        // sends the request again.
        return flow {
            emit(safeApiCall { remoteDataSource.getAnswers(collectionId, commentId, page) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun createAnswer(
        answerRequest: AnswerRequest,
        collectionId: Int,
        commentId: Int
    ): Flow<ApiResult<AnswerResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.createAnswer(answerRequest, collectionId, commentId) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun updateAnswer(
        answerRequest: AnswerRequest,
        collectionId: Int,
        commentId: Int,
        answerId: Int
    ): Flow<ApiResult<AnswerResponse>> {
        return flow {
            emit(
                safeApiCall {
                    remoteDataSource.updateAnswer(
                        answerRequest,
                        collectionId,
                        commentId,
                        answerId
                    )
                },
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The payload is typed as Any, so a caller gets no typed body back from this delete or the
     * like deletions below.
     */
    suspend fun deleteAnswer(
        collectionId: Int,
        commentId: Int,
        answerId: Int
    ): Flow<ApiResult<Any>> {
        return flow {
            emit(
                safeApiCall { remoteDataSource.deleteAnswer(
                    collectionId,
                    commentId,
                    answerId
                ) },
            )
        }.flowOn(Dispatchers.IO)
    }

    suspend fun createCommentLike(
        collectionId: Int,
        commentId: Int,
    ): Flow<ApiResult<LikeResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.createCommentLike(collectionId, commentId) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteCommentLike(
        collectionId: Int,
        commentId: Int,
        likeId: Int,
    ): Flow<ApiResult<Any>> {
        return flow {
            emit(safeApiCall { remoteDataSource.deleteCommentLIke(collectionId, commentId, likeId) })
        }.flowOn(Dispatchers.IO)
    }

    /** A like on a reply (answerId) to the comment commentId. */
    suspend fun createAnswerLike(
        collectionId: Int,
        commentId: Int,
        answerId: Int,
    ): Flow<ApiResult<LikeResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.createAnswerLike(collectionId, commentId, answerId) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * likeId picks the like to remove, and the other three ids are forwarded with it to locate its
     * answer.
     */
    suspend fun deleteAnswerLike(
        collectionId: Int,
        commentId: Int,
        answerId: Int,
        likeId: Int,
    ): Flow<ApiResult<Any>> {
        return flow {
            emit(safeApiCall { remoteDataSource.deleteAnswerLike(collectionId, commentId, answerId, likeId) })
        }.flowOn(Dispatchers.IO)
    }
}
