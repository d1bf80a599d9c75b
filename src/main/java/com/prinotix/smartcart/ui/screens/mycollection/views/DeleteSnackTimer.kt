/*
 * Counts down 2500 ms in 1000 ms steps. When it finishes, it turns the shared delete flag off
 * through updateCountdownActive.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import android.os.CountDownTimer
import android.util.Log
import androidx.compose.runtime.MutableState

/**
 * Hides the delete snackbar after 2.5 seconds, logging every tick.
 */
class DeleteSnackTimer(private val showDeleteSnack: MutableState<Boolean>) : CountDownTimer(2500L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        Log.e("MyCollection", millisUntilFinished.toString())
    }

    override fun onFinish() {
        Log.e("MyCollection", "onFinish")
        // If this is the same flag given to DeleteSnackObserverCoroutine, that class skips its
        // delete after this has run.
        updateCountdownActive(showDeleteSnack, false)
    }
}
