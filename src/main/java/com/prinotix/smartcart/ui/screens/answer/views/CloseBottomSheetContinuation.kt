/*
 * Suspends until the modal bottom sheet has finished its hide animation.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState

private suspend fun CloseBottomSheetContinuation(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
