/*
 * Calls i on the sheet state, then hands the product currently held by the ref to the save
 * callback.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import kotlin.jvm.internal.Ref
import R.o0_2

private suspend fun saveProductEffect(
    bottomSheetState: o0_2,
    onSaveProduct: (MyProductDataItem) -> Unit,
    currentProductData: Ref.ObjectRef<MyProductDataItem>
) {
    bottomSheetState.i()
    onSaveProduct(currentProductData.element)
}
