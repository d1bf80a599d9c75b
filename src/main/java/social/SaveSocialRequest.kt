package social

import app.info.AppInfo

/**
 * Links a social network (social: "vk", "facebook", ...) to the signed-in account.
 */
class SaveSocialRequest(
    private val social: String,
    private val socialToken: String?,
    private val token: String
) : AppInfo()
