/*
 * Stores the app's user session, locale and one-time UI flags as key/value pairs in a single
 * private SharedPreferences file, read through `App.instance.context`. Each property or function
 * reads or writes one key; writes go through a fresh editor and `apply()`. Reads with no stored
 * value fall back to a per-key default: null, an empty string, false, or true for the first-open
 * flag. `clear()` wipes the whole file at once. The `@JvmName` functions at the end give Kotlin
 * callers getter/setter calls that route back through the properties.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import com.prinotix.smartcart.app.App

class AppPreferences {
    /**
     * Every key below is stored in this one file, so `clear2()` removes all of them together.
     */
    private val SP_NAME = "prinotix.smartcart.shared.preferences"
    private val SP_KEY_USER_TOKEN = "prinotix.smartcart.shared.preferences.user.token"
    private val SP_KEY_USER_ID = "prinotix.smartcart.shared.preferences.user.user_id"
    private val SP_KEY_USER_SOCIAL_TOKEN = "prinotix.smartcart.shared.preferences.user.social.token"
    private val SP_KEY_UTM_SOURCE = "prinotix.smartcart.shared.preferences.utm.source"
    private val SP_KEY_FCM_DEVICE_TOKEN = "prinotix.smartcart.shared.preferences.fcm.device.token"
    private val SP_CONFIRM_EMAIL = "prinotix.smartcart.shared.preferences.confirm.email"
    private val SP_UPDATE_OFFERS = "prinotix.smartcart.shared.preferences.update.offers"
    private val SP_NEW_REGISTRATION = "prinotix.smartcart.shared.preferences.new_registration"
    private val SP_MEET_ACTIVITY = "com.prinotix.smartcart.common.meet_activity"
    private val SP_USER_BDATE = "com.prinotix.smartcart.common.bdate"
    private val SP_USER_GENDER = "com.prinotix.smartcart.common.gender"
    private val SP_PUSH_ACTIVATE = "com.prinotix.smartcart.common.SP_PUSH_ACTIVATE"
    private val SP_OPEN_MEET = "com.prinotix.smartcart.common.open_meet_activity"
    private val SP_KEY_COUNTRY_CODE = "com.prinotix.smartcart.common.county_code"
    private val SP_KEY_LANGUAGE_CODE = "com.prinotix.smartcart.common.language_code"
    private val SP_KEY_IS_ONBOARDING_SHOWN = "prinotix.smartcart.shared.preferences.is_onboarding_shown"
    private val SP_KEY_PRODUCT_TOOLTIP =
        "prinotix.smartcart.shared.preferences.is_product_tooltip_shown"

    private val SP_PROFILE_RUL = "com.prinotix.smartcart.data.sharedPreferences_profile_url"
    private val SP_USER_NAME = "com.prinotix.smartcart.data.sharedPreferences_SP_USER_NAME"
    private val SP_HAS_NEW_NOTIF = "com.prinotix.smartcart.data.sharedPreferences_SP_HAS_NEW_NOTIF"
    private val SP_USER_INFORMATION =
        "com.prinotix.smartcart.data.sharedPreferences_SP_USER_INFORMATION"
    private val FIRST_OPEN_MAIN =
        "com.prinotix.smartcart.data.sharedPreferences_SP_app_first_open_main"

    /**
     * Re-resolved on every access rather than cached in a field; Android returns the same cached
     * SharedPreferences object for a given file name, so repeated lookups share in-memory state.
     */
    private val preferences: SharedPreferences
        get() = App.instance.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Each access yields a new Editor, so every setter commits only its own key; two properties
     * set back to back are two separate `apply()` calls, not one batch.
     */
    private val editor: SharedPreferences.Editor
        get() = preferences.edit()

    /**
     * Null when the key is absent; assigning null through `putString` removes the key rather than
     * storing a value.
     */
    var confirmEmail: String?
        get() = preferences.getString(SP_CONFIRM_EMAIL, null)
        set(value) = editor.putString(SP_CONFIRM_EMAIL, value).apply()


    /**
     * Unlike `languageCode`, an absent value reads as "" rather than null, so callers see "" both
     * before any write and after null is assigned.
     */
    var countryCode: String?
        get() = preferences.getString(SP_KEY_COUNTRY_CODE, "")
        set(value) = editor.putString(SP_KEY_COUNTRY_CODE, value).apply()


    /**
     * Read-only here; nothing in this class writes this key.
     */
    val fcmDeviceToken: String?
        get() = preferences.getString(SP_KEY_FCM_DEVICE_TOKEN, null)

    /**
     * Defaults to true, so it reports a first open until `setFirstOpenMain(false)` runs, and again
     * after `clear()`.
     */
    fun isFirstOpenMain(): Boolean {
        return preferences.getBoolean(FIRST_OPEN_MAIN, true)
    }

    fun setFirstOpenMain(isFirst: Boolean) {
        editor.putBoolean(FIRST_OPEN_MAIN, isFirst).apply()
    }

    val hasNewNotif: Boolean
        get() = preferences.getBoolean(SP_HAS_NEW_NOTIF, false)

    fun setHasNewNotif(hasNewNotif: Boolean) {
        editor.putBoolean(SP_HAS_NEW_NOTIF, hasNewNotif).apply()
    }

    var languageCode: String?
        get() = preferences.getString(SP_KEY_LANGUAGE_CODE, null)
        set(value) = editor.putString(SP_KEY_LANGUAGE_CODE, value).apply()

    var profileUrl: String?
        get() = preferences.getString(SP_PROFILE_RUL, "")
        set(value) = editor.putString(SP_PROFILE_RUL, value).apply()

    var userSocialToken: String?
        get() = preferences.getString(SP_KEY_USER_SOCIAL_TOKEN, null)
        set(socialToken) = editor.putString(SP_KEY_USER_SOCIAL_TOKEN, socialToken).apply()

    /**
     * Once set, this value can only be removed by `clear()`, because the setter drops null and
     * empty input.
     */
    var userId: String?
        get() = preferences.getString(SP_KEY_USER_ID, null)
        set(userId) {
            // Null or "" is ignored, keeping the previous id: assigning "" after "42" still reads
            // back "42".
            if (userId != null && userId.isNotEmpty()) {
                editor.putString(SP_KEY_USER_ID, userId).apply()
            }
        }

    /**
     * Absent reads as "", not null.
     */
    var userInformation: String?
        get() = preferences.getString(SP_USER_INFORMATION, "")
        set(information) = editor.putString(SP_USER_INFORMATION, information).apply()

    var userName: String?
        get() = preferences.getString(SP_USER_NAME, "")
        set(userName) = editor.putString(SP_USER_NAME, userName).apply()

    /**
     * Same rule as `userId`: the setter cannot blank the token, so `clear()` is the only way to
     * remove it.
     */
    var userToken: String?
        get() = preferences.getString(SP_KEY_USER_TOKEN, null)
        set(userToken) {
            // Skipping null and empty values means a failed or empty token response does not
            // overwrite a stored token.
            if (userToken != null && userToken.isNotEmpty()) {
                editor.putString(SP_KEY_USER_TOKEN, userToken).apply()
            }
        }

    val utmSource: String?
        get() = preferences.getString(SP_KEY_UTM_SOURCE, null)

    /**
     * Both one-time UI flags default to false until set, and fall back to false after `clear()`.
     */
    var isOnboardingShown: Boolean
        get() = preferences.getBoolean(SP_KEY_IS_ONBOARDING_SHOWN, false)
        set(value) = editor.putBoolean(SP_KEY_IS_ONBOARDING_SHOWN, value).apply()

    var isProductTooltipShown: Boolean
        get() = preferences.getBoolean(SP_KEY_PRODUCT_TOOLTIP, false)
        set(value) = editor.putBoolean(SP_KEY_PRODUCT_TOOLTIP, value).apply()




    /**
     * Write-only in this class; no getter for this key is defined here.
     */
    fun setNewRegistration(newRegistration: Boolean) {
        editor.putBoolean(SP_NEW_REGISTRATION, newRegistration).apply()
    }

    fun setMeetActivity(meetActivity: Boolean) {
        editor.putBoolean(SP_MEET_ACTIVITY, meetActivity).apply()
    }

    /**
     * False until `setMeetActivity(true)` has run.
     */
    fun getMeetActivity() = preferences.getBoolean(SP_MEET_ACTIVITY, false)


    /**
     * Drops every key in the file, so flags return to their defaults (first-open back to true) and
     * the `userId`/`userToken` values are removed.
     */
    fun clear2() {
        preferences.edit().clear().apply()
    }

    // Java-style accessors that Kotlin callers use; the JVM names keep them apart from the
    // property accessors Java callers get.
    fun clear() = clear2()
    /**
     * These functions delegate to the properties rather than to the editor, so the same defaults
     * apply to them.
     */
    @JvmName("confirmEmailOf") fun getConfirmEmail() = confirmEmail
    @JvmName("confirmEmailTo") fun setConfirmEmail(value: String?) { confirmEmail = value }
    @JvmName("countryCodeOf") fun getCountryCode() = countryCode
    @JvmName("countryCodeTo") fun setCountryCode(value: String?) { countryCode = value }
    @JvmName("fcmDeviceTokenOf") fun getFcmDeviceToken() = fcmDeviceToken
    @JvmName("languageCodeOf") fun getLanguageCode() = languageCode
    @JvmName("languageCodeTo") fun setLanguageCode(value: String?) { languageCode = value }
    @JvmName("profileUrlOf") fun getProfileUrl() = profileUrl
    @JvmName("profileUrlTo") fun setProfileUrl(value: String?) { profileUrl = value }
    @JvmName("userSocialTokenOf") fun getUserSocialToken() = userSocialToken
    @JvmName("userIdOf") fun getUserId() = userId
    /**
     * Goes through the `userId` setter, so `setUserId("")` or `setUserId(null)` leaves the stored
     * id unchanged; `setUserToken` at 156 behaves the same.
     */
    @JvmName("userIdTo") fun setUserId(value: String?) { userId = value }
    @JvmName("userInformationOf") fun getUserInformation() = userInformation
    @JvmName("userInformationTo") fun setUserInformation(value: String?) { userInformation = value }
    @JvmName("userNameTo") fun setUserName(value: String?) { userName = value }
    @JvmName("userTokenOf") fun getUserToken() = userToken
    @JvmName("userTokenTo") fun setUserToken(value: String?) { userToken = value }
    @JvmName("utmSourceOf") fun getUtmSource() = utmSource
}
