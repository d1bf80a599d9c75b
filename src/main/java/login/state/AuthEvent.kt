package login.state

import androidx.navigation.NavController
import auth2.SocialAuthRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.vk.api.sdk.auth.VKAccessToken
import org.json.JSONObject
import ru.ok.android.sdk.Odnoklassniki

/**
 * Events for the login flow; Back and CloseMessage carry no data and are single objects.
 */
sealed class AuthEvent {
    /**
     * Result and controller may both be null; isError defaults to false.
     */
    class FacebookEvent(val result: LoginResult?, val navController: NavController?, val isError: Boolean = false) :
        AuthEvent()

    class ShowError(val messageId: Int) : AuthEvent()

    object Back : AuthEvent()

    object CloseMessage : AuthEvent()

    class VkEvent(val token: VKAccessToken, val navController: NavController) : AuthEvent()

    class OdnoklassnikiEvent(val response: JSONObject, val odnoklassniki: Odnoklassniki, val navController: NavController) :
        AuthEvent()

    class SignInEvent(val email: String, val request: SocialAuthRequest) : AuthEvent()

    class ResponseError(val json: String) : AuthEvent()

    class GoogleEvent(val result: GoogleSignInResult?, val navController: NavController) : AuthEvent()
}
