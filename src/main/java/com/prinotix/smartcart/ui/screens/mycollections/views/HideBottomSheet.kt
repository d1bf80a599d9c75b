/*
 * A suspending call that closes the modal bottom sheet, returning once the sheet state has
 * finished moving to hidden.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(
    ExperimentalMaterialApi::class,
)
suspend fun hideBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
