/*
 * Reads the user's token from AppPreferences when the object is built, so a later change to the
 * token does not reach it.
 */
package featuring

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * Nothing in the app builds this request yet; it carries the common fields and the user's token.
 */
class FeaturingClickRequest : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
