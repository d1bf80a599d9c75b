/*
 * Each call flips the Boolean state, so any measure pass that read it, such as
 * ConstraintMeasurePolicy's, runs again.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState
import k1.p_2

class RemeasureToggleAction(private val remeasureRequesterState: MutableState<Boolean>,
                            private val constraintSet: p_2) : () -> Unit {

    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.i(true)
    }
}
