package request

import app.info.AppInfo

/**
 * E-mail sign-in body for the auth endpoint.
 */
class EmailAuthRequest(
    private val email: String,
    private val password: String
) : AppInfo()
