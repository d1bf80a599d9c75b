/*
 * Suspends until the modal bottom sheet's hide() returns, so it must be called from a coroutine.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.material.ModalBottomSheetState

// Скрыть сайдшит выбора
internal suspend fun HideBottomSheetEffect(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
