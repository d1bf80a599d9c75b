/*
 * Content's defaults give an idle form whose message is a fresh ErrorModel(). Success is one
 * shared object, so all successes compare equal.
 */
package signinevents

import login.state.ErrorModel

/**
 * The Compose e-mail sign-in screen's state: the form, with a progress overlay and an error dialog
 * (whose contact info carries the error and request JSON for support), or signed in.
 */
sealed class SignInState {
    class Content(val isLoading: Boolean = false, val message: ErrorModel = ErrorModel()) : SignInState()
    object Success : SignInState()
}
