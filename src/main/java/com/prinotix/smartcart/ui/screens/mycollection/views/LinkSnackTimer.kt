/*
 * A 2000 ms countdown that turns the link snackbar flag off through updateShowHint when it ends.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState

/**
 * Hides the link snackbar after 2 seconds.
 */
class LinkSnackTimer(private val showLinkSnack: MutableState<Boolean>) : CountDownTimer(2000L, 1000L) {

    /**
     * Ticks need no action; only the end matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        updateShowHint(showLinkSnack, false)
    }
}
