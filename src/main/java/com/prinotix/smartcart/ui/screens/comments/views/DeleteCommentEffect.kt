/*
 * Runs when a comment is being deleted from the bottom sheet menu. It reads the selected comment
 * and index held in shared state, hides the sheet, and passes that id and index to
 * onTemporalDelete.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope

class DeleteCommentEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onDeleteComment: () -> Unit,
    private val onTemporalDelete: (Int, Int) -> Unit,
    private val showDeleteSnackBar: MutableState<Boolean>,
    private val currentCommentData: MutableState<CommentDataItem>,
    private val currentCommentIndex: MutableState<Int>
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        bottomSheetState.hide()
        // onDeleteComment runs only when isInputEnabled on showDeleteSnackBar is true. This check
        // comes before the flag is set at the end.
        if (isInputEnabled(showDeleteSnackBar)) {
            onDeleteComment()
        }
        onTemporalDelete(
            getSelectedCommentValue(currentCommentData).id!!,
            getTemporalDeleteValue(currentCommentIndex)
        )
        setTimerRunning(showDeleteSnackBar, true)
    }
}
