/*
 * Performs the same steps as LikeButtonEffect. It hides the sheet, then passes the id of the
 * comment held in currentCommentData to onLikesClick.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope

class LikesClickEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onLikesClick: (Int) -> Unit,
    private val currentCommentData: MutableState<CommentDataItem>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        bottomSheetState.hide()
        // A null id throws here, after the sheet has closed.
        onLikesClick(getSelectedCommentValue(currentCommentData).id!!)
    }
}
