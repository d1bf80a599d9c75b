/*
 * Message display settings. Every field has a default, so ErrorModel() needs no arguments.
 */
package login.state

open class ErrorModel(
    val showMessage: Boolean = false,
    val message: String = "",
    val contactInfo: JsonRequest = JsonRequest(),
    val showErrorTitle: Boolean = false,
)
