/*
 * Exposes the remote notification calls as flows that each emit one ApiResult from safeApiCall,
 * with the network work moved onto Dispatchers.IO by flowOn.
 */
package com.prinotix.smartcart.data.repositories.notifications

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.notifList.NotificationList
import com.prinotix.smartcart.data.features.notifList.NotificationListRequest
import app.request.NotifyReadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NotificationRepository(private val remoteDataSource: RemoteDataSource) : BaseApiResponse() {

    /**
     * The flow is cold, so the request is sent only when it is collected, and again on each new
     * collection; with no argument, a default NotificationListRequest is used.
     */
    fun loadNotifications(notifListRequest: NotificationListRequest = NotificationListRequest()): Flow<ApiResult<NotificationList>> = flow {
        emit(safeApiCall { remoteDataSource.loadNotification(notifListRequest) })
    }.flowOn(Dispatchers.IO)

    fun markAsRead(notifyReadRequest: NotifyReadRequest): Flow<ApiResult<Any>> = flow{
        emit(safeApiCall { remoteDataSource.notifyRead(notifyReadRequest) })
    }.flowOn(Dispatchers.IO)

}
