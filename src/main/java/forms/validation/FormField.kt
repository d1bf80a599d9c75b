/*
 * Holds one text input's value and focus flags in Compose state, so composables that read them
 * recompose when they change, and decides when an error is shown. Validity and the message come
 * from the two functions passed in, and by default any text is valid. Validation errors appear
 * only after onFocusChanged(true) has marked the field dirty and a later showErrorsIfDirty call
 * turns display on. A response error shows whenever showResponseError is set.
 */
package forms.validation

import androidx.compose.runtime.mutableStateOf

open class FormField(
    private val validator: (String) -> Boolean = { true },
    private val errorFor: (String) -> String = { "" }
) {
    private val textState = mutableStateOf("")
    var text: String
        get() = textState.value
        set(value) {
            textState.value = value
        }

    // Set once the field has gained focus; errors are only displayed after that.
    var isFocusedDirty: Boolean
        get() = isFocusedDirtyState.value
        set(value) {
            isFocusedDirtyState.value = value
        }
    private val isFocusedDirtyState = mutableStateOf(false)

    private val isFocusedState = mutableStateOf(false)
    val isFocused: Boolean get() = isFocusedState.value
    fun setFocused(value: Boolean) {
        isFocusedState.value = value
    }

    private var displayErrors: Boolean
        get() = displayErrorsState.value
        set(value) {
            displayErrorsState.value = value
        }
    private val displayErrorsState = mutableStateOf(false)

    var showResponseError: Boolean
        get() = showResponseErrorState.value
        set(value) {
            showResponseErrorState.value = value
        }
    private val showResponseErrorState = mutableStateOf(false)

    open fun isValid() = validator(text)

    // This parses as (!isValid() && displayErrors) || showResponseError, so a response error shows
    // even for valid text.
    fun shouldShowError() = !isValid() && displayErrors || showResponseError

    open fun getErrorMessage(): String? = if (shouldShowError()) errorFor(text) else null

    fun onFocusChanged(focused: Boolean) {
        setFocused(focused)
        if (focused) isFocusedDirty = true
    }

    fun showErrorsIfDirty() {
        if (isFocusedDirty) {
            displayErrors = true
        }
    }
}
