/*
 * Dismiss the shown message, or submit the typed e-mail and password.
 */
package signinevents

/**
 * What the Compose e-mail sign-in screen asks of its view model.
 */
sealed class SignInEvent {
    object CloseMessage : SignInEvent()
    class SubmitSignIn(val email: String, val password: String) : SignInEvent()
}
