/*
 * Sets inputFocused to true and writes "show" into keyboardKey through AnswerDisplay.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2

internal class ShowKeyboardCoroutine(
    private val inputFocused: J0_2<Boolean>,
    private val keyboardKey: J0_2<String>,
) {
    suspend operator fun invoke() {
        AnswerDisplay.setInputFocused(inputFocused, true)
        AnswerDisplay.setKeyboardKey(keyboardKey, "show")
    }
}
