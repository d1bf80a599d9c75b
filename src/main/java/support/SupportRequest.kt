package support

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * A message to support: request (the JSON of the failed request, as the screen has it) and the
 * message text.
 */
class SupportRequest(
    private val request: String?,
    private val message: String
) : AppInfo() {
    private val token: String? = AppPreferences().userToken
    private val request_type: String = "support_message_new"
}
