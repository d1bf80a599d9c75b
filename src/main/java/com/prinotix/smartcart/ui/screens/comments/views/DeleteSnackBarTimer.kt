/*
 * Once started, counts down four seconds, then passes false for the snack-bar flag to
 * setTimerRunning and calls onDeleteComment, in that order.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import android.os.CountDownTimer
import android.util.Log
import androidx.compose.runtime.MutableState

class DeleteSnackBarTimer(
    private val onDeleteComment: () -> Unit,
    private val showDeleteSnackBar: MutableState<Boolean>
) : CountDownTimer(4000, 1000) {

    override fun onFinish() {
        setTimerRunning(showDeleteSnackBar, false)
        onDeleteComment()
    }

    /**
     * Called about once a second with the milliseconds left; it only logs that value.
     */
    override fun onTick(p0: Long) {
        Log.e("onTick", p0.toString())
    }

}
