/*
 * Bundles the five UI handlers of an attention screen, including clearing the incorrect-email
 * flag.
 */
package attention

data class AttentionScreenCallbacks(
    val onCloseClicked: () -> Unit,
    val onTextFieldValueChanged: (String) -> Unit,
    val onRecoveryButtonClicked: () -> Unit,
    val onSupportButtonClicked: () -> Unit,
    val clearIncorrectEmailState: () -> Unit
)
