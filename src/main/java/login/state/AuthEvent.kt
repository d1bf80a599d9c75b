package login.state

import W5.G_2
import l2.l_2
import org.json.JSONObject
import ru.ok.android.sdk.a_2
import u3.SocialAuthRequest
import z6.b_2

/**
 * Events for the login flow; Retry and Dismiss carry no data and are single objects.
 */
sealed class AuthEvent {
    /**
     * Result and controller may both be null; hasError defaults to false.
     */
    class LoginSuccess(val loginResult: G_2?, val navController: l_2?, val hasError: Boolean = false) :
        AuthEvent()

    class ShowMessage(val messageId: Int) : AuthEvent()

    object Retry : AuthEvent()

    object Dismiss : AuthEvent()

    class VkAuth(val vkAccessToken: C8.a_2, val navController: l_2) : AuthEvent()

    class OkAuth(val json: JSONObject, val mOdnoklassniki: a_2, val navController: l_2) :
        AuthEvent()

    class EmailAuth(val email: String, val authentication: SocialAuthRequest) : AuthEvent()

    class ErrorShown(val errorMessage: String) : AuthEvent()

    class NavigateWithResult(val result: b_2?, val navController: l_2) : AuthEvent()
}
