/*
 * Invoked as a plain function, it undoes a pending collection delete by stopping the shared timer,
 * hiding the delete snack, then running the cancel callback.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState
import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class CancelDeleteAction(
    private val timer: Ref.ObjectRef<CountDownTimer>,
    private val cancelDeleteCollection: () -> Unit,
    private val showDeleteSnack: MutableState<Boolean>
) : () -> Unit {
    private fun cancelDeleteTimer() {
        // The element is read at call time, so whichever timer the ref holds then is cancelled.
        timer.element.cancel()
        setBottomSheetShownState(showDeleteSnack, false)
        cancelDeleteCollection()
    }

    override fun invoke() {
        cancelDeleteTimer()
    }
}
