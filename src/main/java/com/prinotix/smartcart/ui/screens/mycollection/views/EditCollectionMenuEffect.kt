/*
 * Stores BottomMenuEditCollection in menuType and only then calls l, so the state already holds
 * that menu type when l runs.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import R.o0_2

private suspend fun editCollectionMenuEffect(
    bottomSheetState: o0_2,
    menuType: MutableState<BottomMenuType>,
) {
    menuType.value = BottomMenuType.BottomMenuEditCollection
    bottomSheetState.l()
}
