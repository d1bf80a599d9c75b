/*
 * Holds a reset-email request: the given email, a fixed type, and the user token read once at
 * construction.
 */
package auth

import app.info.AppInfo
import app.prefs.AppPreferences

class ResetEmailRequest(private val email: String) : AppInfo() {
    private val request_type = "reset_email"
    private val token = AppPreferences().userToken
}
