/*
 * Passes the cancel-dialog flag with false to setCommentDialogVisible when run is called.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState

class ClearCancelDialogEffect(
    private val showCancelDialog: MutableState<Boolean>
) {

    fun run() {
        setCommentDialogVisible(showCancelDialog, false)
    }
}
