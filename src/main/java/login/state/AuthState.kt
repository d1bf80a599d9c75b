package login.state

import u3.SocialAuthRequest

/**
 * Only ErrorState carries an ErrorModel and loading flag.
 */
sealed class AuthState {
    object Idle : AuthState()

    class Authenticated(val authentication: SocialAuthRequest) : AuthState()

    class ErrorState(val isLoading: Boolean, val errorModel: ErrorModel) : AuthState()
}
