/*
 * Sends a product's tracking settings. itemId may be null, and the token is read from
 * AppPreferences when the object is built.
 */
package itemparams

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * A product's tracking settings: its description and whether its notifications are on, with the
 * user's token.
 */
class ItemParamsRequest(
    private val itemId: Int?,
    private val description: String,
    private val isEnabled: Boolean
) : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
