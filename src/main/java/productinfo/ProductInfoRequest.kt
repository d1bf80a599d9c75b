/*
 * Carries the shop link, AppInfo's common fields and the token stored when it is built.
 */
package productinfo

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * Asks the server to look a product up by its shop link.
 */
class ProductInfoRequest(private val url: String) : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
