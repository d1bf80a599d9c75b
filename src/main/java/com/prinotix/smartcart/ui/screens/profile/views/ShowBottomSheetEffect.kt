/*
 * Suspends while the modal bottom sheet's show() runs, so it must be called from a coroutine.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.material.ModalBottomSheetState

// Показываем сайдшит выбора
internal suspend fun ShowBottomSheetEffect(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
