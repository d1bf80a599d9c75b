/*
 * Hides the modal bottom sheet, returning once it is fully hidden.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideBottomSheetContinuation(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
