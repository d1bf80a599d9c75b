/*
 * Content is a data class, so copy can change only isLoading or message, and equal contents
 * compare equal.
 */
package signup

import login.state.ErrorModel

/**
 * The Compose e-mail sign-up screen's state: the form, with a progress overlay and an error dialog,
 * or registered.
 */
sealed class SignUpState {
    data class Content(val isLoading: Boolean = false, val message: ErrorModel = ErrorModel()) : SignUpState()
    object Success : SignUpState()
}
