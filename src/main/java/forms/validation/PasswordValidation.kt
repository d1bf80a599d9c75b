/*
 * Password rules for form fields: valid means a length above five, that is six or more, and the
 * error is always the too-short string resource.
 */
package forms.validation

import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App

private fun isLongEnough(text: String) = text.length > 5

private fun loadPasswordError(text: String): String {
    val error = App.getInstance().context.getString(R.string.password_too_short)
    return error
}

fun isPasswordValid(text: String) = isLongEnough(text)

fun passwordValidationError(text: String) = loadPasswordError(text)
