package com.prinotix.smartcart.data.repositories.likes

import app.prefs.AppPreferences

/**
 * Building this with the default takes the stored user token, null for a guest.
 */
class TokenRequest(
    private var token: String? = AppPreferences().getUserToken()
)
