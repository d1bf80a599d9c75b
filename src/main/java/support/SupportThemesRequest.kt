/*
 * Request body: AppInfo's common fields plus the stored user token.
 */
package support

import app.info.AppInfo
import app.prefs.AppPreferences

class SupportThemesRequest : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
