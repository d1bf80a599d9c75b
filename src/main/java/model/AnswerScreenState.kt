/*
 * Holds what the replies screen shows. ContentState starts at page 1, not loading, with no row to
 * scroll to.
 */
package model

import answer.AnswerOpenData
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem

/** The replies screen: waiting for the first page, or the comment's replies (position: the row to scroll to). */
sealed class AnswerScreenState {
    object InitialState : AnswerScreenState()
    class ContentState(
        val answerOpenData: AnswerOpenData,
        val answers: List<AnswerDataItem>,
        val position: Int? = null,
        val page: Int = 1,
        val isLoading: Boolean = false
    ) : AnswerScreenState()
}
