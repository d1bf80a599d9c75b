/*
 * Submits the typed text `it` as an update or as a new answer, chosen by the isAnswerUpdating
 * flag, then resets focus and input on both paths.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import Z.J0_2
import a1.b0_2
import a4.a_2
import androidx.compose.ui.platform.w1_2
import r0.j_2

internal class SendAnswerCoroutine(
    private val onUpdateAnswer: (String, String, Int?, Int?) -> Unit,
    private val it: String,
    private val sendText: String,
    private val onSendAnswer: (String, String, Boolean) -> Unit,
    private val answerOpenData: a_2,
    private val focusManager: j_2,
    private val keyboardController: w1_2?,
    private val isAnswerUpdating: J0_2<Boolean>,
    private val answerName: J0_2<String>,
    private val isAnswering: J0_2<Boolean>,
    private val currentAnswerData: J0_2<com.prinotix.smartcart.data.repositories.answer.a_2>,
    private val currentAnswerIndex: J0_2<Int>,
    private val buttonText: J0_2<String>,
    private val inputFocused: J0_2<Boolean>,
    private val inputText: J0_2<b0_2>,
) {
    suspend operator fun invoke() {
        if (AnswerDisplay.isAnswerUpdating(isAnswerUpdating)) {
            onUpdateAnswer(
                it.replace(AnswerDisplay.getInputText(answerName), ""),
                if (AnswerDisplay.isReplyOpen(isAnswering)) AnswerDisplay.getAnswerData(
                    currentAnswerData
                ).recipient!!.id.toString() else "",
                AnswerDisplay.getScrollPosition(currentAnswerIndex),
                AnswerDisplay.getAnswerData(currentAnswerData).id!!
            )
            AnswerDisplay.setAnswerUpdating(isAnswerUpdating, false)
            AnswerDisplay.setCurrentText(buttonText, sendText)
        } else {
            onSendAnswer(
                it.replace(AnswerDisplay.getInputText(answerName), ""),
                if (AnswerDisplay.isReplyOpen(isAnswering)) answerOpenData.data.user!!.id!!.toString() else "",
                AnswerDisplay.isReplyOpen(isAnswering)
            )
        }
        // These resets run after either branch, so an exception from a callback or a !! skips them
        // and leaves the input as it was.
        AnswerDisplay.setInputFocused(inputFocused, false)
        focusManager.clearFocus()
        keyboardController?.a()
        AnswerDisplay.setInputValue(inputText, b0_2(""))
    }
}
