/*
 * Suspend action that closes the bottom sheet, then passes the loaded author's profile link to
 * shareLink from the collections screen.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import user.CollectionsState

@OptIn(ExperimentalMaterialApi::class)
internal class ShareProfileCoroutine(
    private val bottomSheetState: ModalBottomSheetState,
    private val authorState: CollectionsState.Loaded,
    private val context: Context,
) {
    suspend operator fun invoke() {
        bottomSheetState.hide()
        // The link is the fixed prefix followed by the user id, so id 42 yields a path ending in
        // author/42.
        shareLink(
            context,
            "https://shop.example/author/" +
                    authorState.userInformation.id,
        )
    }
}
