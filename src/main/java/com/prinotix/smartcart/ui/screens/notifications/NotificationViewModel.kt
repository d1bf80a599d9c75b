package com.prinotix.smartcart.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.NetworkResult
import com.prinotix.smartcart.data.features.notifList.NotificationListResponse
import com.prinotix.smartcart.data.repositories.notifications.NotificationRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import notificationstate.NotificationState
import readrequest.ReadNotificationsRequest
import session.SessionStore

/**
 * Notifications load as soon as the view model is created.
 */
class NotificationViewModel(private val notificationRepository: NotificationRepository) : ViewModel() {
    /**
     * The state stays Loading until the first Success arrives.
     */
    private val _notificationState = MutableStateFlow<NotificationState>(NotificationState.Loading)
    private val notificationState: StateFlow<NotificationState> = _notificationState

    init {
        performLoadNotifications()
    }

    private fun performLoadNotifications() {
        viewModelScope.launch {
            notificationRepository.getNotifications()
                .collect(object : FlowCollector<NetworkResult<NotificationListResponse>> {
                    override suspend fun emit(value: NetworkResult<NotificationListResponse>) {
                        // Only a Success reaches this branch. Loading, Empty and error results
                        // leave the state unchanged.
                        if (value !is NetworkResult.Loading
                            && value !is NetworkResult.ErrorResource
                            && value !is NetworkResult.Empty
                            && value is NetworkResult.Success) {

                            _notificationState.emit(NotificationState.Loaded(value.data?.notifications!!))

                            // Marking as read runs only after the list has been emitted, using the
                            // ids from that same response.
                            notificationRepository.markAsRead(ReadNotificationsRequest(value.data?.ids!!))
                                .collect(object : FlowCollector<NetworkResult<Any>> {
                                    override suspend fun emit(value: NetworkResult<Any>) {
                                        if (value !is NetworkResult.Loading
                                            && value !is NetworkResult.ErrorResource
                                            && value !is NetworkResult.Empty
                                            && value is NetworkResult.Success) {
                                            // The unread flag is cleared only after mark-as-read
                                            // reports Success.
                                            SessionStore().setHasUnread(false)
                                        }
                                    }
                                })
                        }
                    }
                })
        }
    }

    /**
     * Callers get the read-only view. Only this class emits new states.
     */
    fun getNotificationState(): StateFlow<NotificationState> {
        return notificationState
    }
}
