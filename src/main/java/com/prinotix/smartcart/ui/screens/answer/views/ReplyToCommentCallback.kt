/*
 * Handles a tap on Reply for an answer. If the input already holds text, it only raises the cancel
 * dialog, so an existing draft is not overwritten. Otherwise it switches to answering mode, fills
 * the field with an "@displayName " mention and requests focus.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

class ReplyToCommentCallback(
    private val inputText: MutableState<TextFieldValue>,
    private val showCancelDialog: MutableState<Boolean>,
    private val isAnswering: MutableState<Boolean>,
    private val answerName: MutableState<String>,
    private val inputFocused: MutableState<Boolean>
) : (AnswerDataItem) -> Unit {
    fun onReplyClick(it: AnswerDataItem) {
        if (inputText.value.text.isNotEmpty()) {
            showCancelDialog.value = true
        } else {
            isAnswering.value = true

            // Throws if the answer has no user. The trailing space separates the mention from the
            // text typed after it.
            answerName.value = "@${it.user!!.displayName} "
            inputText.value = TextFieldValue(
                text = if (isAnswering.value) answerName.value else "",
                selection = TextRange(
                    index = if (isAnswering.value)
                        answerName.value.length
                    else
                        0
                )
            )
            inputFocused.value = true
        }
    }

    override fun invoke(it: AnswerDataItem) {
        onReplyClick(it)
    }
}
