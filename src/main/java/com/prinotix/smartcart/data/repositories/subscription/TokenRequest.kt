/*
 * Carries a user id and token as request data extending AppInfo.
 */
package com.prinotix.smartcart.data.repositories.subscription

import app.info.AppInfo

class TokenRequest(
    private val userId : String,
    private val token: String
): AppInfo()
