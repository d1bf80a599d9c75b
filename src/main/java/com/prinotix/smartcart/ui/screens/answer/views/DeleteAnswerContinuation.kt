/*
 * Hides the sheet and then stages a delete of the current answer. onDeleteAnswer runs first only
 * if showDeleteSnackBar.isCountdownActive() holds. Next, onTemporalDelete receives the answer id
 * and scroll index, and then the flag is set true. A null answer id throws.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

private suspend fun DeleteAnswerContinuation(
    bottomSheetState: ModalBottomSheetState,
    onDeleteAnswer: () -> Unit,
    onTemporalDelete: (Int, Int) -> Unit,
    showDeleteSnackBar: MutableState<Boolean>,
    currentAnswerData: MutableState<AnswerDataItem>,
    currentAnswerIndex: MutableState<Int>,
) {
    bottomSheetState.hide()
    if (showDeleteSnackBar.isCountdownActive()) {
        onDeleteAnswer()
    }
    onTemporalDelete(getAnswerData(currentAnswerData).id!!, getScrollPosition(currentAnswerIndex))
    setMenuVisible(showDeleteSnackBar,true)
}
