/*
 * Has one event, Send, which carries everything a support message needs.
 */
package messaging

/**
 * Sending a message to support: the failed answer's JSON and the request's JSON (empty when the
 * form was opened without them), the user's message and e-mail.
 */
sealed class MessageEvent {
    data class Send(val json: String, val request: String, val message: String, val email: String) : MessageEvent()
}
