/*
 * Wraps remote feed, like, profile, notification-count and ad calls, plus local feed storage,
 * behind suspend functions. Most network calls return a cold flow that runs nothing until
 * collected and then emits the result of safeApiCall once. Flows ending in flowOn(Dispatchers.IO)
 * run that work on the IO dispatcher. Database calls and the offset-based collection call pass
 * straight through without a flow.
 */
package com.prinotix.smartcart.data.repositories.feed

import androidx.annotation.Keep
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.other.UserProfile
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import com.prinotix.smartcart.data.repositories.likes.TokenRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.AdFoxRequest
import ads.user.AdFoxResponse
import notifycount.NotifyCountRequest
import notifycount.NotifyCountResponse
import auth.Authorization

@Keep
class FeedRepository(
    private val remoteDataSource: RemoteDataSource,
    private val feedDatabase: FeedDatabase,
    private val smartcartDatabase: SmartcartDatabase,
) : BaseApiResponse() {

    /**
     * Collectors get two values: an EmptyResult first, then the call's result.
     */
    suspend fun changeProfile(profileRequest: SetProfileRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(safeApiCall { remoteDataSource.changeProfile(profileRequest) })
    }.flowOn(Dispatchers.IO)

    /**
     * Clears every table of smartcartDatabase; feedDatabase is not touched here.
     */
    suspend fun clearDatabase() = smartcartDatabase.clearAllTables()

    suspend fun createCollectionLike(likesRequest: TokenRequest = TokenRequest(), collectionId: Int) = flow {
        emit(safeApiCall { remoteDataSource.createCollectionLike(likesRequest, collectionId) })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteCollectionLike(collectionId: Int, likeId: Int) = flow {
        emit(safeApiCall { remoteDataSource.deleteCollectionLike(collectionId, likeId) })
    }.flowOn(Dispatchers.IO)

    /**
     * Always asks for page 1 and emits an EmptyResult before the result, unlike the overload that
     * takes a page.
     */
    suspend fun getAllCollection(feedRequest: FeedRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(safeApiCall { remoteDataSource.getAllCollection(feedRequest, 1) })
    }.flowOn(Dispatchers.IO)

    /**
     * Returns the data source's value directly, not wrapped in safeApiCall or a flow.
     */
    suspend fun getAllCollections(feedRequest: FeedRequest, offset: Int) = remoteDataSource.getAllCollectionPaging(feedRequest, offset)

    /**
     * Same name as the page-1 variant, told apart only by the page parameter; it emits a single
     * value.
     */
    suspend fun getAllCollection(feedRequest: FeedRequest, page: Int) = flow {
        emit(safeApiCall { remoteDataSource.getAllCollection(feedRequest, page) })
    }.flowOn(Dispatchers.IO)

    suspend fun getDaoFeed() = feedDatabase.getFeedDaoList()

    /**
     * Has no flowOn, so the request runs on the collector's dispatcher; getUserInfo below is the
     * same.
     */
    suspend fun getNotifyCount(notifyCountRequest: NotifyCountRequest = NotifyCountRequest()) = flow {
        emit(safeApiCall { remoteDataSource.notifyCount(notifyCountRequest) })
    }

    suspend fun getUserInfo(authorization: Authorization) = flow {
        emit(safeApiCall { remoteDataSource.getUserInfo(authorization) })
    }

    suspend fun insertFeedList(daoFeedList: List<FeedDataItem>) {
        return feedDatabase.insertFeedList(daoFeedList)
    }

    suspend fun loadAdFox(request: AdFoxRequest) = flow {
        emit(safeApiCall { remoteDataSource.loadAdfoxData(request) })
    }.flowOn(Dispatchers.IO)

    suspend fun loadProfile(getProfileRequest: GetProfileRequest) = flow {
        emit(safeApiCall { remoteDataSource.loadProfile(getProfileRequest) })
    }.flowOn(Dispatchers.IO)
}
