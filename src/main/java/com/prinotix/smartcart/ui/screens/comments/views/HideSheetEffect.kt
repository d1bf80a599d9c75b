/*
 * Hides the bottom sheet and does nothing else. The body is the same as CloseSheetEffect.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class HideSheetEffect(
    private val bottomSheetState: ModalBottomSheetState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Suspends until the hide animation ends or is cancelled; p1 is unused.
        bottomSheetState.hide()
    }
}
