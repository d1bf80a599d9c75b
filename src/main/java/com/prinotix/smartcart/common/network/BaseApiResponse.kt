/*
 * Turns a suspending Retrofit call into an ApiResult: it checks connectivity first, maps status
 * codes and bodies to result cases, and turns any thrown exception into a logged error.
 */
package com.prinotix.smartcart.common.network

import android.util.Log
import androidx.annotation.Keep
import retrofit2.HttpException
import retrofit2.Response

@Keep
abstract class BaseApiResponse {

    private fun <T> error(message: String): ApiResult<T> {
        Log.e("REQUEST_ERROR", message)
        return ApiResult.ErrorResult<T>(message)
    }

    suspend fun <T> safeApiCall(apiCall: suspend () -> Response<T>): ApiResult<T> {
        if (!isInternetAvailable()) return ApiResult.NoInternetResult()
        try {
            val response = apiCall()
            try {
                Log.e("RESPONSE CODE", response.code().toString())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            // Checked before isSuccessful, so a 204, which counts as successful, never reaches
            // SuccessResult.
            if (response.code() == 204) {
                return ApiResult.NoContentResult()
            } else if (response.code() == 403) {
                return ApiResult.ForbiddenResult()
            }
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) return ApiResult.SuccessResult(body)
            }
            // Reached for non-2xx codes or a 2xx with a null body; if there is no error body, the
            // !! throws and the catch below turns that into an error.
            return error(response.errorBody()!!.string())
        } catch (e: Throwable) {
            if (e is HttpException) {
                return error(e.response()?.errorBody()!!.string())
            } else {
                return error(e.message ?: e.toString())
            }
        }
    }

}
