/*
 * Serializable request body carrying an email, with request_type fixed to password_recovery.
 */
package com.prinotix.smartcart.data.features.other

import java.io.Serializable

class PasswordRecoveryRequest(private val email: String) : Serializable {
    private val request_type: String

    init {
        request_type = "password_recovery"
    }
}
