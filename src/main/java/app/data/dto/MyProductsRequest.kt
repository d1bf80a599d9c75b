/*
 * Holds a user token, defaulting to AppPreferences().userToken at construction.
 */
package app.data.dto

import app.info.AppInfo
import app.prefs.AppPreferences

class MyProductsRequest(
    private val token: String? = AppPreferences().userToken,
) : AppInfo()
