package com.prinotix.smartcart.data.repositories.likes

import app.prefs.AppPreferences

/**
 * Building this with the default throws if no user token is stored, because of the non-null
 * assertion.
 */
class TokenRequest(
    private var token: String = AppPreferences().getUserToken()!!
)
