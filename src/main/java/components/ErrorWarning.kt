/*
 * Shows the message in the shared AlertMessage dialog, never in its loading form.
 */
package components

import androidx.compose.runtime.Composable

/**
 * The error dialog of the sign-in hub: the message and an OK button that calls onDismiss.
 */
@Composable
fun errorWarning(onDismiss: () -> Unit, message: String) {
    AlertMessage(onDismiss = onDismiss, messageText = message, isLoading = false)
}
