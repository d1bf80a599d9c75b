/*
 * Request body for the unread count: AppInfo's common fields plus the stored token.
 */
package notifycount

import app.info.AppInfo
import app.prefs.AppPreferences

class NotifyCountRequest : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
