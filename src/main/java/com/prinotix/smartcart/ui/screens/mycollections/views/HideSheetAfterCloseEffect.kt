/*
 * Suspends until the given modal bottom sheet is hidden, so run must be called from a coroutine.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ModalBottomSheetState

internal class HideSheetAfterCloseEffect(
    private val bottomSheetState: ModalBottomSheetState,
) {
    suspend fun run() {
        bottomSheetState.hide()
    }
}
