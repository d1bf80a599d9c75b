/*
 * Loads the notification list once for each view model and publishes it as grouped state. It then
 * reports the unread ids of that same response as read, and clears the stored new-notification
 * flag when that call succeeds. Data flows from the repository's result flow into a private
 * MutableStateFlow, which the screen reads as a StateFlow. The mark-as-read flow is collected
 * inside the load collector, so each step waits for the one before it.
 */
package com.prinotix.smartcart.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.notifList.NotificationList
import com.prinotix.smartcart.data.repositories.notifications.NotificationRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import notificationstate.NotificationState
import app.prefs.AppPreferences
import app.request.NotifyReadRequest

/**
 * Notifications load as soon as the view model is created.
 */
class NotificationsViewModel(private val notificationRepository: NotificationRepository) : ViewModel() {
    /**
     * The state stays Loading until the first Success arrives.
     */
    private val _notificationState = MutableStateFlow<NotificationState>(NotificationState.Loading)
    private val notificationState: StateFlow<NotificationState> = _notificationState

    init {
        // The collection runs in viewModelScope, so it is cancelled, mark-as-read included, when
        // the view model is cleared.
        performLoadNotifications()
    }

    private fun performLoadNotifications() {
        viewModelScope.launch {
            notificationRepository.loadNotifications()
                .collect(object : FlowCollector<ApiResult<NotificationList>> {
                    override suspend fun emit(value: ApiResult<NotificationList>) {
                        // Only a Success reaches this branch. Loading, Empty and error results
                        // leave the state unchanged.
                        if (value is ApiResult.SuccessResult) {

                            // A Loaded value equal to the current one notifies no collector,
                            // because a StateFlow skips equal values.
                            _notificationState.emit(NotificationState.Loaded(value.data?.getGroupedNotifications()!!))

                            // Marking as read runs only after the list has been emitted, using the
                            // ids from that same response.
                            notificationRepository.markAsRead(NotifyReadRequest(value.data?.getUnreadIds()!!))
                                .collect(object : FlowCollector<ApiResult<Any>> {
                                    override suspend fun emit(value: ApiResult<Any>) {
                                        if (value is ApiResult.SuccessResult) {
                                            // The unread flag is cleared only after mark-as-read
                                            // reports Success.
                                            AppPreferences().setHasNewNotif(false)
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
