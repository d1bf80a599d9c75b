/*
 * Counts down four seconds after a collection delete is requested, then hides the delete snack and
 * runs the delete callback.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState
import android.os.CountDownTimer
import android.util.Log

class DeleteCollectionTimer(
    private val deleteCollection: () -> Unit,
    private val showDeleteSnack: MutableState<Boolean>
) :
    CountDownTimer(4000, 1000) {

    /**
     * Ticks arrive every second, but nothing is done on them.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        Log.e("MyCollection", "onFinish")
        setBottomSheetShownState(showDeleteSnack, false)
        deleteCollection()
    }
}
