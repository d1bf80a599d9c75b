/*
 * Loading is one shared object shown until the groups arrive; Loaded then holds them in the order
 * given.
 */
package notificationstate

import com.prinotix.smartcart.data.features.notifList.NotificationGroup

/** The notifications screen: loading, then the notifications in their groups (unread first). */
sealed class NotificationState {
    object Loading : NotificationState()
    class Loaded(val groups: List<NotificationGroup>) : NotificationState()
}
