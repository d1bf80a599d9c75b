/*
 * Hides the bottom sheet, then passes the answer author's user id to onProfileClick. A null user
 * or id throws at the non-null assertion.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

private suspend fun ProfileClickContinuation(
    bottomSheetState: ModalBottomSheetState,
    onProfileClick: (Int) -> Unit,
    currentAnswerData: MutableState<AnswerDataItem>
) {
    bottomSheetState.hide()
    onProfileClick(getAnswerData(currentAnswerData).user?.id!!)
}
