/*
 * Lists the requests the replies screen sends to its view model. Events with an id or a position
 * name one reply and its row. Deleting takes two steps: TemporalDeleteEvent takes the reply out
 * first, then DeleteAnswerEvent or CancelDeleteEvent ends it.
 */
package model

import answer.AnswerOpenData

/** What the replies screen asks of its view model. position is the reply's index in the list. */
sealed class AnswerEvent {
    class LoadAnswersEvent(val answerOpenData: AnswerOpenData) : AnswerEvent()
    /**
     * A plain class, so each instance is a distinct event, unlike the object entries.
     */
    class LoadNextPageEvent : AnswerEvent()
    class SendAnswerEvent(val text: String, val recipientId: String, val isAnswering: Boolean) : AnswerEvent()
    object RefreshEvent : AnswerEvent()
    /** Deletes the reply TemporalDeleteEvent took out of the list. */
    object DeleteAnswerEvent : AnswerEvent()
    class TemporalDeleteEvent(val answerId: Int, val position: Int) : AnswerEvent()
    class CancelDeleteEvent : AnswerEvent()
    class UpdateAnswerEvent(val text: String, val recipientId: String, val answerId: Int, val position: Int) : AnswerEvent()
    object DismissEvent : AnswerEvent()
    object RetryEvent : AnswerEvent()
    /** A like on a reply: commentId is the reply's id. */
    class LikeEvent(val commentId: Int, val hasAuthUserLike: Boolean, val position: Int, val likeId: Int) : AnswerEvent()
    /**
     * Unlike LikeEvent, this carries no position, so it names no row of the list.
     */
    class CommentLikeEvent(val commentId: Int, val hasAuthUserLike: Boolean, val likeId: Int) : AnswerEvent()
}
