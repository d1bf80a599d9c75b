package login.state

import auth2.SocialAuthRequest

/**
 * Only Content carries an ErrorModel and loading flag.
 */
sealed class AuthState {
    object Idle : AuthState()

    class SignIn(val request: SocialAuthRequest) : AuthState()

    class Content(val isProgressVisible: Boolean, val dialogState: ErrorModel) : AuthState()

    object Success : AuthState()
}
