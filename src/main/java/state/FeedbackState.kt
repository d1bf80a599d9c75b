/*
 * A hierarchy with one object, Initial, the only value to match on.
 */
package state

/** The feedback view model's state; it never leaves Initial. */
sealed class FeedbackState {
    object Initial : FeedbackState()
}
