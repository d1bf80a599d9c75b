/*
 * Holds a user's profile and account state, with every field starting as null, zero or false. Only
 * the country code, engineering works config, login, email, photo and image Uri can be read from
 * outside the class. imageUri is the only field that outside code can change, since photo has a
 * private setter.
 */
package com.prinotix.smartcart.data.features.other

import android.net.Uri

class UserProfile {
    private var authorization: String? = null

    private var registration: String? = null

    private var errorReason: String? = null

    private var found: String? = null

    private var message: String? = null

    private var loyalty_level = 0

    private var referral_link: String? = null

    private var loyalty_percent = 0.0

    private var loyalty_progress = 0.0

    private var login: String? = null

    private var email: String? = null

    var photo: String? = null
        private set

    private var country = false

    private var url: String? = null
    private var user_country_code: String? = null

    private var engineering_works: SmartCartConfig? = null

    private var imageUri: Uri? = null
    private var pages_total: String? = null

    private var password_recovery: String? = null

    fun getUserCountryCode(): String? {
        return user_country_code
    }

    fun getEngineeringWorks(): SmartCartConfig? {
        return engineering_works
    }

    fun getLogin(): String? {
        return login
    }

    /**
     * Throws NullPointerException when email was never set.
     */
    fun getEmail(): String {
        return email!!
    }

    fun getImageUri(): Uri? {
        return imageUri
    }

    fun setImageUri(imageUri: Uri?) {
        this.imageUri = imageUri
    }
}
