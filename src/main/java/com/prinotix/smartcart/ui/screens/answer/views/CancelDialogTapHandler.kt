/*
 * Turns a tap on the pointer-input area into a request for the cancel dialog, but only while the
 * input field holds text. The caller shares both states and reads showCancelDialog to show the
 * dialog, so a tap on an empty field does nothing.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.TextFieldValue

class CancelDialogTapHandler(
    private val inputText: MutableState<TextFieldValue>,
    private val showCancelDialog: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // detectTapGestures suspends for as long as the modifier is active and calls onTap once
        // for each completed tap.
        detectTapGestures(
            onTap = { offset ->
                handleTap(inputText = inputText, showCancelDialog = showCancelDialog, offset)
            }
        )
    }

    private fun handleTap(
        inputText: MutableState<TextFieldValue>,
        showCancelDialog: MutableState<Boolean>,
        offset: Offset
    ) {
        if (inputText.value.text.isNotEmpty())
            showCancelDialog.value = true
    }
}
