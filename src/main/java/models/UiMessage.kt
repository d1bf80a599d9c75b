/*
 * Pairs a text with an error flag and stores the text non-null.
 */
package models

/** A message for the user; isError tells an error from a plain notice. A missing text shows as none. */
class UiMessage(val isError: Boolean, message: String?) {
    val errorMessage: String = message ?: ""
}
