/*
 * Resets the comment input in one call. It passes false for the dialog and focus flags and an
 * empty string for the text through the set helpers, then clears focus and hides the software
 * keyboard.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager

class HideKeyboardEffect(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val showCancelDialog: MutableState<Boolean>,
    private val inputFocused: MutableState<Boolean>,
    private val inputText: MutableState<String>
) {

    fun run() {
        setCommentDialogVisible(showCancelDialog, false)
        setInputVisible(inputFocused, false)
        setInputText(inputText, "")
        focusManager.clearFocus()
        // Skipped when no keyboard controller was supplied.
        keyboardController?.hide()
    }
}
