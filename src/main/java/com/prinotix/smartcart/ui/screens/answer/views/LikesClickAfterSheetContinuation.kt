/*
 * Waits for the bottom sheet to finish hiding, then passes the current answer's id to
 * onLikesClick. A null id throws.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

private suspend fun LikesClickAfterSheetContinuation(
    bottomSheetState: ModalBottomSheetState,
    onLikesClick: (Int) -> Unit,
    currentAnswerData: MutableState<AnswerDataItem>,
) {
    bottomSheetState.hide()
    onLikesClick(getAnswerData(currentAnswerData).id!!)
}
