/*
 * Holds both passwords as given, with AppInfo's fields and the stored token.
 */
package password

import app.info.AppInfo
import app.prefs.AppPreferences

class PasswordResetRequest(
    private val oldPassword: String,
    private val newPassword: String
) : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
