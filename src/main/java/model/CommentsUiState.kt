/*
 * Holds what the comments screen shows. CommentsState starts at page 1, scrolled to row 0, not
 * loading.
 */
package model

import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import comments.CommentsOpenData

/** The comments screen: loading, or the collection's comments (position: the row to scroll to). */
sealed class CommentsUiState {
    object Loading : CommentsUiState()
    class CommentsState(
        val collection: CommentsOpenData,
        val comments: List<CommentDataItem>,
        val position: Int = 0,
        val page: Int = 1,
        val isLoading: Boolean = false
    ) : CommentsUiState()
}
