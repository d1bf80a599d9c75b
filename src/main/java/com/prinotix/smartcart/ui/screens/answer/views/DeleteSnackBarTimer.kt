/*
 * Counts down four seconds in one-second ticks that only log the remaining time; on finish it sets
 * showDeleteSnackBar to false, then calls onDeleteAnswer.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2
import android.os.CountDownTimer
import android.util.Log

class DeleteSnackBarTimer internal constructor(
    private val onDeleteAnswer: () -> Unit,
    private val showDeleteSnackBar: J0_2<Boolean>,
) : CountDownTimer(4000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        Log.e("onTick", "" + millisUntilFinished)
    }

    override fun onFinish() {
        AnswerDisplay.setMenuVisible(
            showDeleteSnackBar,
            false
        )
        onDeleteAnswer()
    }
}
