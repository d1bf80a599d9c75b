package com.prinotix.smartcart.ui.screens.search.views

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState

// Hides the copy snack bar after four seconds
class CopySnackBarTimer(private val showCopySnackBar: MutableState<Boolean>) :
    CountDownTimer(4000, 1000) {
    /**
     * Only the final callback is used; ticks do nothing.
     */
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Hides the copy snack bar; the bar is shown again only when a copy sets the flag to true.
        showCopySnackBar.value = false
    }
}
