/*
 * Builds the body of an email registration request on top of AppInfo. request_type and
 * social_network_type are fixed values, and the password is kept only in the form
 * PasswordUtils.encode returns. The UTM source and FCM device token are read from AppPreferences
 * once, at construction, so later changes to those preferences do not reach an existing object.
 */
package com.prinotix.smartcart.data.features.other

import androidx.annotation.Keep
import app.prefs.AppPreferences
import app.info.AppInfo
import utils.PasswordUtils

@Keep
class RegistrationWithEmail(private val email: String, password: String?) : AppInfo() {

    private val request_type: String
    private val social_network_type: String
    private val password: String?
    private val webmaster_id: String?
    private val notif_token: String?

    init {
        request_type = "registration"
        social_network_type = "default"
        this.password = PasswordUtils.encode(password)
        webmaster_id = AppPreferences().getUtmSource()
        notif_token = AppPreferences().getFcmDeviceToken()
    }
}
