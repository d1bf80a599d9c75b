/*
 * One-line accessors over the comments screen's MutableState holders; each write recomposes
 * whatever read that holder. They only store values: setTemporalDelete just records the index and
 * setTimerRunning just toggles the snackbar flag, starting no delete or timer.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType

// The comments screen's state holders, read and written by its handlers.

fun getInputText(inputText: MutableState<String>): String = inputText.value

fun setCommentDialogVisible(showCancelDialog: MutableState<Boolean>, visible: Boolean) {
    showCancelDialog.value = visible
}

fun setSelectedCommentValue(currentComment: MutableState<CommentDataItem>, comment: CommentDataItem) {
    currentComment.value = comment
}

fun setTemporalDelete(currentIndex: MutableState<Int>, index: Int) {
    currentIndex.value = index
}

fun setBottomMenuValue(menuType: MutableState<BottomMenuType>, menu: BottomMenuType) {
    menuType.value = menu
}

fun setTimerRunning(showDeleteSnackBar: MutableState<Boolean>, running: Boolean) {
    showDeleteSnackBar.value = running
}
