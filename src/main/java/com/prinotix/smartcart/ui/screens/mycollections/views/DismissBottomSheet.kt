/*
 * Hides the given modal bottom sheet; it must run in a coroutine, because hide suspends until
 * done.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(
    ExperimentalMaterialApi::class,
)
suspend fun dismissBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
