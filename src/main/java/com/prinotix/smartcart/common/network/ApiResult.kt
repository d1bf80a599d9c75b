/*
 * Models the outcome of a network call as a closed set of cases: success with data and its source,
 * error with a message, and body-less cases for empty, offline, 204 and 403.
 */
package com.prinotix.smartcart.common.network

sealed class ApiResult<T>(val data: T? = null, val message: String? = null, val type: DataSource? = DataSource.Network) {

    class SuccessResult<T>(data: T, type: DataSource = DataSource.Network)  : ApiResult<T>(data, type = type)

    class ErrorResult<T>(message: String, data: T? = null)  : ApiResult<T>(data = data, message = message)

    class EmptyResult<T> : ApiResult<T>()

    class NoInternetResult<T> : ApiResult<T>()

    class NoContentResult<T> : ApiResult<T>()

    class ForbiddenResult<T> : ApiResult<T>()
}
