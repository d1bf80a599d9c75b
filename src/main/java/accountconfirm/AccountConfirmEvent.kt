/*
 * A closed set of actions from the account-confirm screen, so a when over an event needs no else
 * branch.
 */
package accountconfirm

import androidx.navigation.NavController
import com.prinotix.smartcart.data.features.authorization.AuthResponse

/**
 * What the account-confirm screen sends its view model. The confirmations carry the hub's answer
 * (provider, social account) and the NavController the view model hands an error back through.
 */
sealed class AccountConfirmEvent {
    /**
     * An object, since this click carries no data; every click reuses the one instance.
     */
    object ConfirmClick : AccountConfirmEvent()

    object ChangeEmailClick : AccountConfirmEvent()

    class PasswordConfirm(val value: String, val response: AuthResponse, val navController: NavController) :
        AccountConfirmEvent()

    class EmailConfirm(val email: String, val response: AuthResponse, val navController: NavController) :
        AccountConfirmEvent()

    class SocialLogin(val navController: NavController) : AccountConfirmEvent()
}
