/*
 * Turns each remote settings and profile call into a cold Flow whose work runs on Dispatchers.IO
 * once it is collected. The change, delete and save methods emit ApiResult.EmptyResult before the
 * call's result, so collectors get two values in that order. getUserSettings, loadCountryList and
 * loadProfile emit only the result. The only state the methods share is remoteDataSource, and each
 * call is wrapped in the inherited safeApiCall.
 */
package com.prinotix.smartcart.data.repositories.settings

import app.social.SocialBindingDeleteRequest
import auth.ResetEmailRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import social.SaveSocialRequest
import social.ServerError
import usersettings.UserSettingsRequest
import usersettings.UserSettingsResponse
import language.UserLanguageRequest
import password.PasswordResetRequest
import countries.CountriesRequest
import countries.CountriesResponse

/**
 * Extends BaseApiResponse to get safeApiCall; every method hands the matching remoteDataSource
 * call to it.
 */
class SettingsRepository(
    private val remoteDataSource: RemoteDataSource,
) : BaseApiResponse() {

    suspend fun changeEmail(request: ResetEmailRequest): Flow<ApiResult<Any>> {
        // Nothing runs when this method is called: the flow is cold, so the request is sent again
        // each time the returned flow is collected.
        return flow {
            // Emitted before the request, so a collector sees EmptyResult first and the call's
            // ApiResult second.
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.changeEmail(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun changePassword(request: PasswordResetRequest): Flow<ApiResult<Any>> {
        return flow {
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.changePassword(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun changeProfile(request: SetProfileRequest): Flow<ApiResult<Any>> {
        return flow {
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.changeProfile(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteSocialInfo(request: SocialBindingDeleteRequest): Flow<ApiResult<Any>> {
        return flow {
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.deleteSocialInfo(request) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the change methods, there is no EmptyResult first: collectors get exactly one value.
     */
    suspend fun getUserSettings(request: UserSettingsRequest): Flow<ApiResult<UserSettingsResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.getUserSettings(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun loadCountryList(request: CountriesRequest): Flow<ApiResult<CountriesResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.getCountryList(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun saveCountry(request: UserLanguageRequest): Flow<ApiResult<Any>> {
        return flow {
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.saveCountry(request) })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Same two-emission order as the methods above, but the result is typed as ServerError.
     */
    suspend fun saveSocialInfo(request: SaveSocialRequest): Flow<ApiResult<ServerError>> {
        return flow {
            emit(ApiResult.EmptyResult())
            emit(safeApiCall { remoteDataSource.saveSocialInfo(request) })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun loadProfile(request: GetProfileRequest): Flow<ApiResult<ProfileResponse>> {
        return flow {
            emit(safeApiCall { remoteDataSource.loadProfile(request) })
        }.flowOn(Dispatchers.IO)
    }

}
