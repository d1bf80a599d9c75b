/*
 * Sends one "sign_in" event for each completed sign-in.
 */
package signin

import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.yandex.metrica.YandexMetrica

/**
 * Reports a completed sign-in, with its provider, to the app's analytics.
 */
object SignInTracker {
    /**
     * Either argument may be null; the event still goes out, with null values in its map.
     */
    fun onSignedIn(response: AuthResponse?, provider: String?) {
        YandexMetrica.reportEvent("sign_in", mapOf<String, Any?>("provider" to provider, "user_id" to response?.user_id))
    }
}
