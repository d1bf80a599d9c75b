/*
 * Guards comment taps: while the input text is non-empty, a tap passes true for the cancel-dialog
 * flag to setCommentDialogVisible instead of forwarding the comment to onCommentClick.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem

internal class CommentClickHandler(
    private val onCommentClick: (CommentDataItem) -> Unit,
    private val inputText: MutableState<String>,
    private val showCancelDialog: MutableState<Boolean>
) : (CommentDataItem) -> Unit {
    override fun invoke(commentItem: CommentDataItem) {
        if (getInputText(inputText).isNotEmpty()) {
            setCommentDialogVisible(showCancelDialog, true)
        } else {
            // Only reached when the input text is empty.
            onCommentClick(commentItem)
        }
    }
}
