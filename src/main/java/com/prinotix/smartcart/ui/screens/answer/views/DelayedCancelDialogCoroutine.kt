/*
 * Sets showCancelDialog to false, suspends for one second, then launches ShowKeyboardCoroutine in
 * coroutineScope on the a0_2.c() context.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Ba.CoroutineScope
import Ba.a0_2
import Ba.delay
import Ba.launch
import Z.J0_2

internal class DelayedCancelDialogCoroutine(
    private val showCancelDialog: J0_2<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val inputFocused: J0_2<Boolean>,
    private val keyboardKey: J0_2<String>,
) {

    suspend operator fun invoke() {
        AnswerDisplay.setReplyFocused(showCancelDialog, false)
        delay(1000)
        // The launch is not awaited, so invoke returns right after scheduling it.
        coroutineScope.launch(a0_2.c()) {
            ShowKeyboardCoroutine(
                inputFocused,
                keyboardKey
            ).invoke()
        }
    }
}
