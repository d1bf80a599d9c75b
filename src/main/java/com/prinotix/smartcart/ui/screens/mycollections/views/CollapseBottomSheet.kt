/*
 * Suspends until the modal bottom sheet has finished hiding, so it must be called from a
 * coroutine.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(
    ExperimentalMaterialApi::class,
)
suspend fun collapseBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
