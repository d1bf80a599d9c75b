/*
 * Groups notifications under an Int name, which NotificationList fills with a string resource id.
 */
package com.prinotix.smartcart.data.features.notifList

class NotificationGroup constructor(
        private val name: Int,
        val data: List<NotificationList.Notification>
)
