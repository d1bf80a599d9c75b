/*
 * Countdown that ignores its one-second ticks and, once started and elapsed, hands the shared
 * snack-bar state and false to setVisible.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.runtime.MutableState
import android.os.CountDownTimer

// Hides the "copied" snack bar after four seconds.
class ClipboardToastThread internal constructor(private val showCopySnackBar: MutableState<Boolean>) : CountDownTimer(4000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        setVisible(showCopySnackBar, false)
    }
}
