package model

import app.info.AppInfo

/**
 * Asks for the signed-in user's AdFox targeting data.
 */
class AdFoxRequest(private val token: String?) : AppInfo()
