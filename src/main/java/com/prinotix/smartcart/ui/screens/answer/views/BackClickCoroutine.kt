/*
 * Handles a back action: if the isAnswerUpdating flag is set, it leaves that mode by clearing the
 * flag, focus and input text and setting the button text back to sendText; otherwise it calls
 * onBackClick.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2
import a1.b0_2
import androidx.compose.ui.platform.w1_2
import r0.j_2

internal class BackClickCoroutine(
    private val focusManager: j_2,
    private val keyboardController: w1_2?,
    private val sendText: String,
    private val onBackClick: () -> Unit,
    private val onDeleteAnswer: () -> Unit,
    private val isAnswerUpdating: J0_2<Boolean>,
    private val inputFocused: J0_2<Boolean>,
    private val inputText: J0_2<b0_2>,
    private val buttonText: J0_2<String>,
    private val showDeleteSnackBar: J0_2<Boolean>,
) {
    suspend operator fun invoke() {
        if (AnswerDisplay.isAnswerUpdating(isAnswerUpdating)) {
            AnswerDisplay.setAnswerUpdating(isAnswerUpdating, false)
            AnswerDisplay.setInputFocused(inputFocused, false)
            AnswerDisplay.setInputValue(inputText, b0_2(""))
            focusManager.clearFocus()
            keyboardController?.a()
            AnswerDisplay.setCurrentText(buttonText, sendText)
        } else {
            onBackClick()
        }
        // This check runs after both branches, so onDeleteAnswer can fire whether or not update
        // mode was just left.
        if (AnswerDisplay.isCountdownActive(showDeleteSnackBar)) {
            onDeleteAnswer()
        }
    }
}
