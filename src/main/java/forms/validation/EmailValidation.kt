/*
 * Email rules for form fields: validity requires the whole text to match Android's EMAIL_ADDRESS
 * pattern, and the error is one string resource whatever the text.
 */
package forms.validation

import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App

private fun loadEmailError(text: String): String {
    val error = App.getInstance().context.getString(R.string.enter_valid_email)
    return error
}

private fun matchesEmail(text: String) = android.util.Patterns.EMAIL_ADDRESS
    .matcher(text).matches()

private const val EMAIL_VALIDATION_REGEX = "^(.+)@(.+)$"

fun emailValidationError(text: String) = loadEmailError(text)

fun isEmailValid(text: String) = matchesEmail(text)
