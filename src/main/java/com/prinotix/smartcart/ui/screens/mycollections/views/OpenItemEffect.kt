/*
 * Hides the bottom sheet and suspends until that finishes, then passes the link of the item in the
 * shared holder to context.shareText.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ModalBottomSheetState

import android.content.Context

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

import kotlin.jvm.internal.Ref

internal class OpenItemEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val context: Context,
    private val currentDataItem: Ref.ObjectRef<MyProductDataItem>,
) {
    suspend fun run() {
        bottomSheetState.hide()
        // The holder is read only after hide returns, so the item used is the one held at that
        // moment.
        context.shareText(currentDataItem.element.link)
    }
}
