/*
 * Resets the shared tooltip state to false through setFlagState.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState

fun clearTooltipFlag(showTooltip: MutableState<Boolean>) {
    setFlagState(showTooltip, false)
}
