/*
 * A thin layer over one LinkValidator: the text and the server-error flag are stored in it, so the
 * field and the checks always see the same values.
 */
package com.prinotix.smartcart.ui.screens.addproduct.views

import androidx.compose.runtime.mutableStateOf

/**
 * The link field's state on LinkValidator: the text, the focus, a check of the link's form
 * (shown once the field has had focus) and an error the server reported for the link.
 */
class LinkState {
    private val validator = LinkValidator()

    var text: String
        get() = validator.text
        set(value) {
            validator.text = value
        }

    var hasError: Boolean
        get() = validator.showResponseError
        set(value) {
            validator.showResponseError = value
        }

    /**
     * Compose state, so anything reading isFocused recomposes when focus changes.
     */
    private val focusedState = mutableStateOf(false)
    var isFocused: Boolean
        get() = focusedState.value
        set(value) {
            focusedState.value = value
            // Passed on after the state is updated, so the validator learns of every focus change.
            validator.onFocusChanged(value)
        }

    val isValid: Boolean get() = validator.isValid()

    val isError: Boolean get() = validator.shouldShowError()

    val errorMessage: String? get() = validator.getErrorMessage()

    fun validate() = validator.showErrorsIfDirty()
}
