/*
 * Sends the composed text, either as an edit of an existing answer or as a new answer, and then
 * resets the input. isAnswerUpdating decides which path runs. Both paths remove the mention from
 * the text and set a recipient id only in answering mode; otherwise the id stays empty. Both paths
 * then drop focus, hide the keyboard and clear the field, in that order.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.focus.FocusManager
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import models.AnswerOpenData

suspend fun SendAnswerJob(
    onUpdateAnswer: (strFromMessage: String, stringRecipient: String, index: Int, answerId: Int) -> Unit,
    sendText: String,
    onSendAnswer: (answer: String, recipientId: String, isReplyOpen: Boolean) -> Unit,
    answerOpenData: AnswerOpenData,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    isAnswerUpdating: MutableState<Boolean>,
    inputText: MutableState<TextFieldValue>,
    answerName: MutableState<String>,
    isAnswering: MutableState<Boolean>,
    currentAnswerData: MutableState<AnswerDataItem>,
    currentAnswerIndex: MutableState<Int>,
    buttonText: MutableState<String>,
    inputFocused: MutableState<Boolean>,
) {
    if (isAnswerUpdating.value) {
        // The "@name " mention prefix is stripped from the text before it is sent
        val answer = inputText.value.text.replace(answerName.value, "")
        var recipientId = ""

        if (isAnswering.value)
            // The edit path takes the recipient from the answer being edited, while the send path
            // uses the author of the opened answer.
            recipientId = currentAnswerData.value.recipient!!.id.toString()

        val index = currentAnswerIndex.value
        val commentId = currentAnswerData.value.id!!
        onUpdateAnswer(answer, recipientId, index, commentId)

        // Leaves edit mode and restores the button label, so the next call creates a new answer.
        isAnswerUpdating.value = false
        buttonText.value = sendText
    } else {
        val answer = inputText.value.text.replace(answerName.value, "")
        var recipientId = ""

        if (isAnswering.value)
            recipientId = answerOpenData.answer.user!!.id!!.toString()

        onSendAnswer(answer, recipientId, isAnswering.value)
    }
    inputFocused.value = false
    focusManager.clearFocus()
    keyboardController?.hide()

    inputText.value = TextFieldValue("")
}
