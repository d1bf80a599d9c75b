/*
 * Defines the closed set of attention-screen events; only a text change carries a payload.
 */
package attention

sealed interface AttentionScreenEvent {
    object OnCloseClicked : AttentionScreenEvent
    object OnRecoveryClicked : AttentionScreenEvent
    data class OnTextFieldValueChanged(val newValue: String) : AttentionScreenEvent
}
