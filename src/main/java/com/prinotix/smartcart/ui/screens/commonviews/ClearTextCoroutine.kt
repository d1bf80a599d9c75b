/*
 * Clears the text through the supplied callback, then hides the clear control by setting the
 * shared flag to false.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.runtime.MutableState

class ClearTextCoroutine(
    private val clearText: () -> Unit,
    private val showClear: MutableState<Boolean>,
) {
    operator fun invoke() {
        clearText()
        showClear.value = false
    }
}
