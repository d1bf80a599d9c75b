/*
 * Hides the bottom sheet, then passes the user id of the selected comment to onProfileClick.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope

 class ProfileClickEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onProfileClick: (Int) -> Unit,
    private val currentCommentData: MutableState<CommentDataItem>
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        bottomSheetState.hide()
        // The safe call yields null when the comment has no user or that user has no id.
        val userItem = getSelectedCommentValue(currentCommentData).user?.id
        // The !! then throws, after the sheet is already hidden.
        onProfileClick(userItem!!)
    }
}
