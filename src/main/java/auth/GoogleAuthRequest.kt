package auth

import app.info.AppInfo

/**
 * Google sign-in body for the auth endpoint: the server trades the one-time code for the account.
 */
class GoogleAuthRequest(
    private val email: String?,
    private val provider: String?,
    private val code: String?
) : AppInfo()
