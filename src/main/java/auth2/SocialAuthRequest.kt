/*
 * Models the data for a social-network sign-in request. The three constructors each fill a
 * different subset of the private fields, and any field a constructor does not set stays null.
 * Only provider, email and accessToken can be read from outside, and provider and email can be
 * changed only inside the class. Every constructor reads lang from the apiLang string resource
 * through App.appComponent().
 */
package auth2

import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.data.features.other.SocialUserProfile

class SocialAuthRequest {

    var provider: String? = null
        private set
    private var user_id: String? = null
    private var soc_info: SocialUserProfile? = null
    private var access_token: String? = null
    private var token: String? = null
    private var social_token: String? = null
    /**
     * Non-null and has no initializer, so every constructor must assign it, including any
     * constructor added later.
     */
    private var lang: String
    var email: String? = null
        private set
    private var webmaster_id: String? = null
    private var password: String? = null

    /** The network's access token, sent as access_token. */
    val accessToken: String? get() = access_token

    /** The provider names the server knows. */
    enum class Provider { vk, facebook, odnoklassniki, google }

    /**
     * Variant with optional email and password plus the provider, user id and profile; it leaves
     * the token fields and webmaster_id null.
     */
    constructor(email: String?, password: String?, provider: String, userId: String, scoInfoResponse: SocialUserProfile) {
        this.email = email
        this.password = password
        this.provider = provider
        this.user_id = userId
        this.soc_info = scoInfoResponse
        val appComponent = App.appComponent()
        val context = appComponent?.context
        lang = context?.getString(R.string.apiLang).toString()
    }

    /**
     * Variant that needs an email but takes no password; it is the only constructor that fills
     * webmaster_id.
     */
    constructor(email: String, provider: String, userId: String, scoInfoResponse: SocialUserProfile) {
        this.email = email
        this.provider = provider
        this.user_id = userId
        this.soc_info = scoInfoResponse
        val appComponent = App.appComponent()
        val context = appComponent?.context
        lang = context?.getString(R.string.apiLang).toString()
        // Read from a new AppPreferences instance at construction time, so the value is whatever
        // UTM source is stored at that moment.
        webmaster_id = AppPreferences().getUtmSource()
    }

    /**
     * Sign-in with a network's access token (email, provider, accessToken), or after a
     * confirmation with its token and user id and the stored social token (token, userId,
     * socialToken).
     */
    constructor(
        email: String? = null,
        provider: String? = null,
        accessToken: String? = null,
        token: String? = null,
        userId: String? = null,
        socialToken: String? = null
    ) {
        this.email = email
        this.provider = provider
        this.access_token = accessToken
        this.token = token
        this.user_id = userId
        this.social_token = socialToken
        // Reads the same resource as the other constructors, but calls context without safe calls.
        lang = App.appComponent().context.getString(R.string.apiLang)
    }
}
