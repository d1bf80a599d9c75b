/*
 * Holds the notification ids to mark read, the stored user token and a fixed request type.
 */
package app.request

import app.info.AppInfo
import app.prefs.AppPreferences

class NotifyReadRequest(
    private val notifyIds: List<String>,
) : AppInfo()
{
    private val token: String? = AppPreferences().getUserToken()
    private val request_type: String = "mark_as_read_notify"
}
