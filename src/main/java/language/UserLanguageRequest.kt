package language

import app.info.AppInfo

/**
 * Saves the user's country (its code) on the server.
 */
class UserLanguageRequest(
    private val token: String?,
    private val countryCode: String?
) : AppInfo()
