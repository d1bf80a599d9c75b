package auth

import app.info.AppInfo

/**
 * Body of the author call, which answers the signed-in user's profile.
 */
class Authorization(private val token: String?) : AppInfo()
