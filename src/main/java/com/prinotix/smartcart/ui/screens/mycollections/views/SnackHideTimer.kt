/*
 * A four-second countdown that runs the hide callback once when it finishes; the per-second ticks
 * do nothing.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import android.os.CountDownTimer

class SnackHideTimer(
    private val hideSnackBar: () -> Unit,
) : CountDownTimer(4000, 1000) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        hideSnackBar()
    }
}
