/*
 * Has one state; Content defaults to not sending and an empty Notice.
 */
package messaging

import notice.Notice

/**
 * The support form's state: whether a message is being sent, and the notice shown when it ends.
 */
sealed class MessageState {
    data class Content(val isSending: Boolean = false, val notice: Notice = Notice()) : MessageState()
}
