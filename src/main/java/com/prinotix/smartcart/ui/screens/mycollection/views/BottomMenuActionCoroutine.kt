/*
 * Prepares the action menu for one item of a collection. A copy of the item is written into the
 * shared reference, its delete index is set, and the menu type is switched. Only then is the
 * bottom sheet shown.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import app.mycollection.CollectionScreenState
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.data.repositories.mycollections.Pivot
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import kotlin.jvm.internal.Ref

/**
 * Remembers the chosen item with its collection pivot and delete position, then opens the bottom sheet
 * with BottomMenuType.BottomMenuMyActions.
 */
internal class BottomMenuActionCoroutine(
    private val currentProductData: Ref.ObjectRef<MyProductDataItem>,
    private val item: MyProductDataItem,
    private val state: CollectionScreenState.ItemDetailState,
    private val index: Int,
    private val bottomSheetState: ModalBottomSheetState,
    private val menuType: MutableState<BottomMenuType>,
) {

    suspend fun invokeSuspend() {
        // The new pivot takes its id from the collection open in the detail state. It keeps the
        // item's own saItemsId, or null when the item has no pivot.
        currentProductData.element = item.copy(pivot = Pivot(id = state.getMyCollectionDataItem().getId(), saItemsId = item.pivot?.getSaItemsId()))
        // The index goes on the copy in the shared reference, not on the original item.
        currentProductData.element.setDeletePosition(index)
        updateMenuType(menuType, BottomMenuType.BottomMenuMyActions)
        // This runs last, so the sheet opens with the item and the menu type already in place.
        bottomSheetState.show()
    }
}
