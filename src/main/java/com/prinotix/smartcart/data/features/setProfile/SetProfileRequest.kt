/*
 * Collects profile fields for a save-profile request. The outer class fixes the request type and
 * user token, and each public setter forwards one value into the nested params object, trimming
 * names on the way. Fields never set stay null.
 */
package com.prinotix.smartcart.data.features.setProfile

import app.prefs.AppPreferences
import app.info.AppInfo

/**
 *
 * Создаем класс запроса для сохранения параметров профиля
 *
 */
class SetProfileRequest : AppInfo() {

    private val request_type = "set_user_profile_data"
    /**
     * Read once, when the request object is built, so a token saved later is not picked up by this
     * instance.
     */
    private val token = AppPreferences().getUserToken()
    private val params: ProfileParams = ProfileParams()


    fun setBdate(bdate: String?) {
        this.params.setBdate(bdate)
    }

    fun setEmail(email: String?) {
        this.params.setEmail(email)
    }

    fun setFirstName(firstName: String?) {
        // Trim drops leading and trailing chars up to a space, so "  Ann\t" becomes "Ann"; a null
        // name stays null.
        this.params.setFirstName(firstName?.trim { it <= ' ' })
    }

    fun setGender(gender: String?) {
        this.params.setGender(gender)
    }

    fun setLastName(lastName: String?) {
        this.params.setLastName(lastName?.trim { it <= ' ' })
    }

    inner class ProfileParams {
        private var bdate: String? = null
        private var email: String? = null
        private var first_name: String? = null
        private var gender: String? = null
        private var last_name: String? = null

        fun setBdate(bdate: String?) {
            this.bdate = bdate
        }

        fun setEmail(email: String?) {
            this.email = email
        }

        fun setFirstName(firstName: String?) {
            this.first_name = firstName
        }

        fun setGender(gender: String?) {
            this.gender = gender
        }

        fun setLastName(lastName: String?) {
            this.last_name = lastName
        }
    }

}
