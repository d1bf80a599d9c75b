/*
 * Hides the bottom sheet, then passes the selected comment's id to onLikesClick. The id is read
 * from currentCommentData when this runs, not when the effect is built.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope

class LikeButtonEffect(
    private val bottomSheetState: ModalBottomSheetState,
    private val onLikesClick: (Int) -> Unit,
    private val currentCommentData: MutableState<CommentDataItem>
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        bottomSheetState.hide()
        val id = getSelectedCommentValue(currentCommentData).id
        // The !! throws if the id is null, after the sheet is already hidden.
        onLikesClick(id!!)
    }
}
