/*
 * Shows a confirmation only when there is unsaved text. On each tap detected in the attached
 * element, it reads the text held in inputText and, if it is non-empty, passes showCancelDialog
 * and true to setCommentDialogVisible.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CancelDialogPointerHandler(
    private val inputText: MutableState<String>,
    private val showCancelDialog: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps suspending and handles tap after tap until the pointer input is
        // cancelled. With empty text, a tap changes nothing.
        detectTapGestures(onTap = {
            if (getInputText(inputText).isNotEmpty()) {
                setCommentDialogVisible(
                    showCancelDialog,
                    true
                )
            }
        })
    }
}
