/*
 * Closes the bottom sheet, then opens the system visual media picker limited to images. The picked
 * Uri, or null if nothing is chosen, goes to the launcher's result callback.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ModalBottomSheetState

// Вызываем системный пикер для выбора аватарки
internal suspend fun PickMediaAfterSheetEffect(
    bottomSheetState: ModalBottomSheetState,
    mediaPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    // hide() suspends until the sheet finishes hiding, so the picker opens only after the sheet is
    // gone.
    bottomSheetState.hide()
    mediaPickerLauncher.launch(
        PickVisualMediaRequest(
            ActivityResultContracts.PickVisualMedia.SingleMimeType(
                "image/*"
            )
        )
    )
}
