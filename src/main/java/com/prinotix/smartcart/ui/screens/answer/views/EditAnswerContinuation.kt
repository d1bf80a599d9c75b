/*
 * Hides the sheet, then loads the current answer into the input field for editing, with the cursor
 * at the end of the text.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

private suspend fun EditAnswerContinuation(
    bottomSheetState: ModalBottomSheetState,
    updateText: String,
    isAnswerUpdating: MutableState<Boolean>,
    inputFocused: MutableState<Boolean>,
    buttonText: MutableState<String>,
    currentAnswerData: MutableState<AnswerDataItem>,
    isAnswering: MutableState<Boolean>,
    answerName: MutableState<String>,
    inputText: MutableState<TextFieldValue>,
) {
    bottomSheetState.hide()
    // Both flags are set to true and the button text becomes updateText before the field is
    // filled.
    setInputFocused(isAnswerUpdating, true)
    setSheetVisible(inputFocused, true)
    setCurrentText(
        buttonText,
        updateText
    )
    // Answers with a recipient get an "@name" prefix joined to the text by one space.
    if(getAnswerData(currentAnswerData).recipient != null) {
        setReplyVisible(isAnswering, true)
        setInputText(
            answerName,
            "@${
                getAnswerData(currentAnswerData).recipient!!.getNameWithoutDomain()
            }"
        )
        // With a prefix of "@xy" (length 3) and text "hi" (length 2), the field becomes "@xy hi"
        // and the cursor sits at 3 + 2 + 1 = 6, its end.
        setInputValue(
            inputText,
            TextFieldValue(
                text = getInputText(answerName) + " " + getAnswerData(currentAnswerData).text,
                selection = TextRange(
                    getInputText(answerName).length + getAnswerData(currentAnswerData).text!!.length + 1
                )
            )
        )
    } else {
        // text must be non-null here, as in the recipient branch.
        val answer = getAnswerData(currentAnswerData).text!!
        setInputValue(
            inputText,
            TextFieldValue(
                text = answer,
                selection = TextRange(
                    getAnswerData(currentAnswerData).text!!.length
                )
            )
        )
    }
}
