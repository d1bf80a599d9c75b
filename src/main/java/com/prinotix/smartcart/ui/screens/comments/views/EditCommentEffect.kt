package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope

class EditCommentEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val updateText: String,
    private val isCommentUpdated: MutableState<Boolean>,
    private val inputFocused: MutableState<Boolean>,
    private val currentCommentData: MutableState<CommentDataItem>,
    private val inputText: MutableState<String>,
    private val buttonText: MutableState<String>
) : suspend CoroutineScope.() -> Unit {
    /**
     * Turns the comment selected in the sheet into an edit. It hides the sheet, sets both flags to
     * true, copies the comment's text into inputText and sets buttonText to the fixed updateText.
     */
    override suspend operator fun invoke(p1: CoroutineScope) {
        bottomSheetState.hide()
        setInputFocus(isCommentUpdated, true)
        setInputVisible(inputFocused, true)
        // The !! throws on a comment with null text, after both flags have already been set.
        setInputText(inputText, getSelectedCommentValue(currentCommentData).text!!)
        // updateText is fixed when this object is built, so each edit writes the same label.
        setInputValue(buttonText, updateText)
    }
}
