/*
 * Calls i on the sheet state, then passes the collection's id, converted to a String, to the
 * delete callback.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import app.mycollection.CollectionScreenState
import R.o0_2

private suspend fun deleteCollectionEffect(
    bottomSheetState: o0_2,
    onCollectionDeleteClick: (String) -> Unit,
    state: CollectionScreenState.ItemDetailState
) {
    bottomSheetState.i()
    onCollectionDeleteClick(state.myCollectionDataItem.id.toString())
}
