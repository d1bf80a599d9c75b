/*
 * Calls i, sets the delete snack flag to true, then removes the current product's id from the
 * collection's items in place.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.runtime.MutableState
import app.mycollection.CollectionScreenState
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import kotlin.jvm.internal.Ref
import R.o0_2

private suspend fun deleteProductEffect(
    bottomSheetState: o0_2,
    state: CollectionScreenState.ItemDetailState,
    currentProductData: Ref.ObjectRef<MyProductDataItem>,
    showDeleteSnack: MutableState<Boolean>
) {
    bottomSheetState.i()
    showDeleteSnack.value = true
    // The product is read from the ref's element at this point, so it is whichever product the ref
    // holds when the effect runs.
    state.myCollectionDataItem.items.remove(currentProductData.element.id)
}
