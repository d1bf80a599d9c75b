/*
 * Sends the nullable e-mail and the text with AppInfo's fields, the stored token and a fixed
 * request type.
 */
package support

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * A message to support from someone who may not be signed in: the e-mail to answer to and the
 * message text.
 */
class SupportRequest(
    private val email: String?,
    private val message: String
) : AppInfo() {
    private val token: String? = AppPreferences().userToken
    private val request_type: String = "support_message_new"
}
