/*
 * Request body: AppInfo's common fields plus the stored user token.
 */
package usersettings

import app.info.AppInfo
import app.prefs.AppPreferences

class UserSettingsRequest : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
