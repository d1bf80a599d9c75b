/*
 * Submit the typed e-mail and password, or clear the shown message.
 */
package signup

/**
 * What the Compose e-mail sign-up screen asks of its view model.
 */
sealed class SignUpEvent {
    class SubmitSignUp(val email: String, val password: String) : SignUpEvent()
    object ClearMessage : SignUpEvent()
}
