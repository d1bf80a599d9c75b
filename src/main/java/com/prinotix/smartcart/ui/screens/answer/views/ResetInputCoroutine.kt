/*
 * Resets the reply input every time it is called: showCancelDialog and inputFocused become false,
 * inputText becomes an empty b0_2, focus is cleared, and a() runs on the keyboard controller only
 * if one was passed.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2
import a1.b0_2
import androidx.compose.ui.platform.w1_2
import r0.j_2

internal class ResetInputCoroutine(
    private val focusManager: j_2,
    private val keyboardController: w1_2?,
    private val showCancelDialog: J0_2<Boolean>,
    private val inputFocused: J0_2<Boolean>,
    private val inputText: J0_2<b0_2>,
) {
    suspend operator fun invoke() {
        AnswerDisplay.setReplyFocused(showCancelDialog, false)
        AnswerDisplay.setInputFocused(inputFocused, false)
        AnswerDisplay.setInputValue(inputText, b0_2(""))
        focusManager.clearFocus()
        keyboardController?.a()
    }
}
