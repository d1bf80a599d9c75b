/*
 * Holds a password and its repeat in Compose state. The pair is valid only when both are equal and
 * each is at least six characters long, so empty entries always fail.
 */
package forms.validation

import androidx.compose.runtime.mutableStateOf

class PasswordForm {
    private val password1State = mutableStateOf("")
    var password1: String
        get() = password1State.value
        set(value) {
            password1State.value = value
        }

    private val password2State = mutableStateOf("")
    var password2: String
        get() = password2State.value
        set(value) {
            password2State.value = value
        }

    fun isValid(): Boolean = password1 == password2 &&
            password1 != "" && password2 != "" &&
            password1.length >= 6 && password2.length >= 6
}
