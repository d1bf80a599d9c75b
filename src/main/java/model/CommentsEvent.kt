/*
 * Lists the requests the comments screen sends: paging, posting, liking, editing, and the two-step
 * delete that starts with TemporalDelete.
 */
package model

import androidx.navigation.NavController
import comments.CommentsOpenData

/** What the comments screen asks of its view model. position is the comment's index in the list. */
sealed class CommentsEvent {
    class LoadComments(val collection: CommentsOpenData) : CommentsEvent()
    /**
     * A plain class, so each instance differs from the last, unlike the object DeleteComment.
     */
    class LoadNextPage : CommentsEvent()
    /** source is the screen's NavController: the screen below is told to re-read its counts. */
    class SendComment(val text: String, val source: NavController) : CommentsEvent()
    class ToggleLike(val commentId: Int, val isLiked: Boolean, val position: Int, val likeId: Int) : CommentsEvent()
    /** Takes the comment out of the list at once; DeleteComment deletes it, CancelDelete puts it back. */
    class TemporalDelete(val commentId: Int, val position: Int) : CommentsEvent()
    object DeleteComment : CommentsEvent()
    class UpdateComment(val text: String, val commentId: Int, val position: Int) : CommentsEvent()
    /**
     * Also a plain class, so two cancel requests never compare equal.
     */
    class CancelDelete : CommentsEvent()
}
