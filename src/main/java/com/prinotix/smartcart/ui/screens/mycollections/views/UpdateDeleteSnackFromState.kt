/*
 * Copies the loaded state's deleteSnackData.isDisplayed flag into the delete snack state, so the
 * snack shows or hides along with that state.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState2

fun updateDeleteSnackFromState(
    showDeleteSnack: MutableState<Boolean>,
    myCollectionsState: MyCollectionsUiState2.LoadedState
) {
    setBottomSheetShownState(showDeleteSnack, myCollectionsState.deleteSnackData.isDisplayed)
}
