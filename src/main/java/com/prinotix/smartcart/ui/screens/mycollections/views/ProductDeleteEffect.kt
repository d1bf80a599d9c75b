/*
 * Hides the bottom sheet and waits for it, then reports the held item's id to onProductDelete. A
 * null id is passed through as null.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.material.ModalBottomSheetState

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

import kotlin.jvm.internal.Ref

internal class ProductDeleteEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onProductDelete: (Int?) -> Unit,
    private val currentDataItem: Ref.ObjectRef<MyProductDataItem>,
) {
    suspend fun run() {
        bottomSheetState.hide()
        onProductDelete(currentDataItem.element.id)
    }
}
