/*
 * Closes the bottom sheet whose state it holds; it ignores the coroutine scope it is given.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class CloseSheetEffect(
    private val bottomSheetState: ModalBottomSheetState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // hide() suspends until the sheet's hide animation ends or is cancelled.
        bottomSheetState.hide()
    }
}
