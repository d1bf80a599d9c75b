/*
 * Wraps three remote help and support calls as cold flows. Each flow emits one value, the result
 * of running the remote call through the inherited safeApiCall. The network call runs on
 * Dispatchers.IO, and only when the flow is collected.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import okhttp3.RequestBody
import support.SupportThemesRequest
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class HelpRepository(val remoteDataSource: RemoteDataSource) :
    BaseApiResponse() {

    suspend fun getHelpThemes(themeId: Int) = flow {
        emit(safeApiCall {
            remoteDataSource.getHelpThemes(themeId)
        })
    }.flowOn(Dispatchers.IO)

    /**
     * Callers that pass no request get a SupportThemesRequest built with its default constructor.
     */
    suspend fun getSupportThemes(supportThemesRequest: SupportThemesRequest = SupportThemesRequest()) =
        flow {
            emit(safeApiCall {
                remoteDataSource.getSupportTheme(supportThemesRequest)
            })
        }.flowOn(Dispatchers.IO)

    suspend fun sendMessageImages(requestBody: RequestBody) = flow {
        emit(
            safeApiCall {
                remoteDataSource.sendMessageImagesOTRS(requestBody)
            }
        )
    }.flowOn(Dispatchers.IO)
}
