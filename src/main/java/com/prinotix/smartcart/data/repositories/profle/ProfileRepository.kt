/*
 * Wraps each profile-related network call from the remote data source in a one-value Flow, and
 * also clears the local database. When a flow is collected, it runs its call through safeApiCall,
 * which comes from BaseApiResponse, and emits the single ApiResult that comes back. Some flows
 * move that work to Dispatchers.IO with flowOn. The others run on the collector's dispatcher.
 * Nothing is sent until a flow is collected.
 */
package com.prinotix.smartcart.data.repositories.profle

import auth.Authorization
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.database.SmartcartDatabase
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.other.UserProfile
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.AdFoxRequest
import ads.user.AdFoxResponse
import okhttp3.RequestBody

class ProfileRepository(
    private val remoteDataSource: RemoteDataSource,
    private val smartcartDatabase: SmartcartDatabase
) : BaseApiResponse() {

    /**
     * flowOn affects only the upstream flow builder, so the request body is sent on IO while the
     * collector stays on its own dispatcher.
     */
    suspend fun uploadUserAvatar(requestBody: RequestBody): Flow<ApiResult<Any>> =
        flow { emit(safeApiCall { remoteDataSource.uploadUserAvatar(requestBody) }) }
            .flowOn(Dispatchers.IO)

    /**
     * There is no flowOn here, so the call runs in whatever context collects the flow.
     */
    suspend fun updateDescription(updateDescriptionRequest: DescriptionRequest): Flow<ApiResult<Any>> =
        flow { emit(safeApiCall { remoteDataSource.updateUserDescription(updateDescriptionRequest) }) }

    suspend fun loadProfile(getProfileRequest: GetProfileRequest): Flow<ApiResult<ProfileResponse>> =
        flow { emit(safeApiCall { remoteDataSource.loadProfile(getProfileRequest) }) }
            .flowOn(Dispatchers.IO)

    suspend fun changeUserName(profileRequest: SetProfileRequest): Flow<ApiResult<Any>> =
        flow { emit(safeApiCall { remoteDataSource.changeProfile(profileRequest) }) }
            .flowOn(Dispatchers.IO)

    suspend fun getUserInfo(authorization: Authorization): Flow<ApiResult<UserProfile>> =
        flow { emit(safeApiCall { remoteDataSource.getUserInfo(authorization) }) }
            .flowOn(Dispatchers.IO)

    /**
     * This flow also has no flowOn and so runs in the collector's context, as does saveUserSocial
     * below.
     */
    suspend fun deleteUserSocial(deleteUserSocialRequest: DeleteSocialRequest): Flow<ApiResult<Any>> =
        flow { emit(safeApiCall { remoteDataSource.deleteUserSocial(deleteUserSocialRequest) }) }

    suspend fun saveUserSocial(addUserSocialRequest: AddUserSocialRequest): Flow<ApiResult<Any>> =
        flow { emit(safeApiCall { remoteDataSource.saveUserSocial(addUserSocialRequest) }) }

    suspend fun loadAdFox(request: AdFoxRequest): Flow<ApiResult<AdFoxResponse>> =
        flow { emit(safeApiCall { remoteDataSource.loadAdfoxData(request) }) }.flowOn(Dispatchers.IO)

    /**
     * Unlike the other methods, this returns no Flow and switches no dispatcher, so it runs
     * directly in the calling coroutine.
     */
    suspend fun clearDatabase() {
        smartcartDatabase.clearAllTables()
    }
}
