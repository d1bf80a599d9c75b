/*
 * Hides the bottom sheet and waits for it, then passes the whole item from the shared holder, as
 * read after hiding, to onSaveLink.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ModalBottomSheetState

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

import kotlin.jvm.internal.Ref

internal class SaveLinkEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onSaveLink: (MyProductDataItem) -> Unit,
    private val currentDataItem: Ref.ObjectRef<MyProductDataItem>,
) {
    suspend fun run() {
        bottomSheetState.hide()
        onSaveLink(currentDataItem.element)
    }
}
