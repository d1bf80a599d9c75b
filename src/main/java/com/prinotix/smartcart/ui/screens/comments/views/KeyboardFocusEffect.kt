/*
 * Passes false for the cancel-dialog flag, waits one second in the caller's coroutine, then
 * launches a nested step on the main dispatcher that sets the input focus flag to true and
 * keyboardKey to "show".
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyboardFocusEffect(
    private val coroutineScope: CoroutineScope,
    private val showCancelDialog: MutableState<Boolean>,
    private val inputFocused: MutableState<Boolean>,
    private val keyboardKey: MutableState<String>
) {

    suspend fun run() {
        setCommentDialogVisible(showCancelDialog, false)
        delay(1000)
        // run returns as soon as this job is launched, without waiting for it; if the caller is
        // cancelled during the delay, the launch never happens.
        coroutineScope.launch(Dispatchers.Main) {
            ShowKeyboardEffect(inputFocused, keyboardKey).run()
        }
    }

    class ShowKeyboardEffect(
        private val inputFocused: MutableState<Boolean>,
        private val keyboardKey: MutableState<String>
    ) {
        fun run() {
            setInputVisible(inputFocused, true)
            setKeyboardKeyValue(keyboardKey, "show")
        }
    }

}
