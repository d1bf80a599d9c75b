/*
 * Extends AppInfo, so its common fields go out with the token read from preferences at
 * construction.
 */
package user

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * Nothing in the app builds this request yet; it carries the common fields and the user's token.
 */
class UserStatisticRequest : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
