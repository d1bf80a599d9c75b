/*
 * Sets showCancelDialog to false through AnswerDisplay.setReplyFocused and does nothing else.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2

internal class HideCancelDialogCoroutine(
    private val showCancelDialog: J0_2<Boolean>,
) {
    suspend operator fun invoke() {
        AnswerDisplay.setReplyFocused(showCancelDialog, false)
    }
}
