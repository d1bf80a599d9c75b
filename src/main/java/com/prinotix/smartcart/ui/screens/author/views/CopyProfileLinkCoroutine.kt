/*
 * Suspend action that closes the bottom sheet, then copies the loaded author's profile link to the
 * clipboard through copyToClipboard.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import utils.copyToClipboard
import user.CollectionsState

@OptIn(ExperimentalMaterialApi::class)
internal class CopyProfileLinkCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
    private val authorState: CollectionsState.Loaded,
    private val context: Context,
) {
    suspend operator fun invoke() {
        // Suspends until the sheet has finished hiding, so the copy runs only afterwards.
        bottomSheetState.hide()
        copyToClipboard(
            context,
            "https://shop.example/author/" +
                    authorState.userInformation.id,
        )
    }
}
