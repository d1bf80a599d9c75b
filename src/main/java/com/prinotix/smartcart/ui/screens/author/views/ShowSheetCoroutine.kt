/*
 * Suspend action wrapping ModalBottomSheetState.show(), to be launched from a coroutine scope when
 * the sheet should open.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal class ShowSheetCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        bottomSheetState.show()
    }
}
