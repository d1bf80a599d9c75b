/*
 * Drives the screen that lists the replies to one comment: the UI passes AnswerEvent values to
 * onEvent, which routes them by the current AnswerScreenState, and each handler calls
 * AnswerRepository inside viewModelScope and emits a new ContentState when the call succeeds. Only
 * LoadAnswersEvent is acted on in InitialState, so the first load must succeed before any other
 * event has an effect. Every handler reads or changes the shared answerList, and each emitted
 * ContentState carries that same list. Deleting takes two steps: TemporalDeleteEvent removes a
 * reply locally and remembers it, then CancelDeleteEvent puts it back or DeleteAnswerEvent sends
 * the delete for the remembered reply.
 */
package com.prinotix.smartcart.ui.screens.answer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult.EmptyResult
import com.prinotix.smartcart.common.network.ApiResult.ErrorResult
import com.prinotix.smartcart.common.network.ApiResult.NoContentResult
import com.prinotix.smartcart.common.network.ApiResult.SuccessResult
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.data.repositories.answer.AnswerRepository
import com.prinotix.smartcart.data.repositories.answer.AnswerRequest
import com.prinotix.smartcart.data.repositories.comments.AuthUserLike
import model.AnswerEvent
import model.AnswerScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AnswerViewModel(private val answerRepository: AnswerRepository) : ViewModel() {
    /**
     * Starts in InitialState, so until a first page loads every event except LoadAnswersEvent is
     * ignored.
     */
    private val _answerState =
        MutableStateFlow<AnswerScreenState>(AnswerScreenState.InitialState)
    val answerState: StateFlow<AnswerScreenState> = _answerState
    /**
     * Mutated in place by every handler and replaced only by the first load; event positions index
     * into it, so they must match the order the UI shows.
     */
    var answerList = mutableListOf<AnswerDataItem>()
    /**
     * Holds the reply most recently removed by TemporalDeleteEvent; CancelDeleteEvent and
     * DeleteAnswerEvent act on whatever is here, so a temporal delete must come first.
     */
    var temporalDeleteItem = AnswerDataItem()
    /**
     * Index the remembered reply had, used to reinsert it at the same place.
     */
    var temporalDeletePosition = 0
    /**
     * Read only by performLoadNextPage to decide when to page; nothing in this class writes it.
     */
    var listScrollPosition = 0
    /**
     * Count of pages loaded, starting at 1; raised before a next-page request and lowered again if
     * that request fails.
     */
    var page = 1
    /**
     * Set to false once a page comes back empty; nothing here sets it back to true.
     */
    var hasNextPage = true

    private fun onInitialEvent(state: AnswerScreenState.InitialState, event: AnswerEvent) {
        when (event) {
            is AnswerEvent.LoadAnswersEvent -> performLoadAnswers(event)
            else -> Unit
        }
    }

    /**
     * RefreshEvent, DismissEvent, RetryEvent and a repeated LoadAnswersEvent do nothing once
     * content is shown.
     */
    private fun onContentEvent(state: AnswerScreenState.ContentState, event: AnswerEvent) {
        when (event) {
            is AnswerEvent.LoadAnswersEvent -> Unit
            is AnswerEvent.SendAnswerEvent -> performSendAnswer(state, event)
            is AnswerEvent.RefreshEvent -> Unit
            is AnswerEvent.DeleteAnswerEvent -> performDeleteAnswer(state, event)
            is AnswerEvent.TemporalDeleteEvent -> performTemporalDelete(state, event)
            is AnswerEvent.CancelDeleteEvent -> performCancelDelete(state, event)
            is AnswerEvent.UpdateAnswerEvent -> performUpdateAnswer(state, event)
            is AnswerEvent.DismissEvent -> Unit
            is AnswerEvent.RetryEvent -> Unit
            is AnswerEvent.LikeEvent -> toggleLike(state, event)
            is AnswerEvent.CommentLikeEvent -> toggleCommentLike(state, event)
            is AnswerEvent.LoadNextPageEvent -> performLoadNextPage(state, event)
        }
    }

    private fun performLoadAnswers(event: AnswerEvent.LoadAnswersEvent) {
        viewModelScope.launch {
            // Throws if the opened comment has no id; an error, empty or no-content result leaves
            // the state in InitialState, so a later LoadAnswersEvent can try again.
            answerRepository.getAnswers(event.answerOpenData.productId, event.answerOpenData.comment.id!!)
                .collect { result ->
                    when (result) {
                        is SuccessResult -> {
                            // Replaces the list with the first page; throws if the success result
                            // carries no body.
                            answerList = result.data?.data!!.toMutableList()
                            _answerState.emit(
                                AnswerScreenState.ContentState(
                                    event.answerOpenData,
                                    answerList
                                )
                            )
                        }
                        is ErrorResult -> Unit
                        is NoContentResult -> Unit
                        is EmptyResult -> Unit
                        else -> Unit
                    }
                }
        }
    }

    private fun performLoadNextPage(state: AnswerScreenState.ContentState, event: AnswerEvent.LoadNextPageEvent) {
        // With PAGE_SIZE 10 and page 1, a listScrollPosition of 9 gives 10 >= 10 and requests page
        // 2, while 8 gives 9 < 10 and does nothing.
        if (hasNextPage) {
            // Request more only once the list is scrolled to the end of the pages loaded so far
            if ((listScrollPosition + 1) >= (page * PAGE_SIZE)) {
                viewModelScope.launch {
                    // Raised before the request, so another LoadNextPageEvent during this load
                    // meets the higher threshold (page 2 needs position 19) and does not ask for
                    // the same page twice.
                    page += 1
                    // Re-emits the current list with the new page and a true flag before the
                    // network call starts.
                    _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, state.answers, state.position, page, true))

                    answerRepository.getAnswers(state.answerOpenData.productId, state.answerOpenData.comment.id!!, page)
                        .collect { result ->
                            when (result) {
                                is SuccessResult -> {
                                    val answers = result.data?.data!!

                                    // Only an empty page stops paging; a page shorter than
                                    // PAGE_SIZE still leaves hasNextPage true.
                                    if (answers.isEmpty()) {
                                        hasNextPage = false
                                    }

                                    // New items are appended after those already shown, keeping
                                    // the earlier positions valid.
                                    answerList.addAll(answers)
                                    _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                                }
                                is ErrorResult -> {
                                    // Rolls back the increment so the next trigger asks for the
                                    // same page again.
                                    page -= 1
                                    _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                                }
                                else -> Unit
                            }
                        }
                }
            }
        }
    }

    private fun performSendAnswer(state: AnswerScreenState.ContentState, event: AnswerEvent.SendAnswerEvent) {
        viewModelScope.launch {
            val request = AnswerRequest(
                text = event.text,
                recipient_id = event.recipientId
            )
            val answerOpenData = state.answerOpenData
            // Changes the answerOpenData object held by the current state itself, not a copy.
            answerOpenData.isSending = false

            answerRepository.createAnswer(request, answerOpenData.productId, answerOpenData.comment.id!!).collect {
                when (it) {
                    is SuccessResult -> {
                        val newAnswer = it.data?.answerDataItem!!

                        // The created reply goes to the end, and the emitted position equals the
                        // new size, e.g. 4 after adding to 3 replies.
                        answerList.add(newAnswer)
                        _answerState.emit(
                            AnswerScreenState.ContentState(
                                answerOpenData,
                                answerList,
                                answerList.size
                            )
                        )
                    }
                    is ErrorResult -> Unit
                    else -> Unit
                }
            }
        }
    }

    /**
     * Only local: no network call is made until DeleteAnswerEvent; an out-of-range event.position
     * throws.
     */
    private fun performTemporalDelete(state: AnswerScreenState.ContentState, event: AnswerEvent.TemporalDeleteEvent) {
        viewModelScope.launch {
            temporalDeleteItem = answerList[event.position]
            temporalDeletePosition = event.position
            answerList.removeAt(event.position)
            _answerState.emit(
                AnswerScreenState.ContentState(state.answerOpenData, answerList)
            )
        }
    }

    private fun performCancelDelete(state: AnswerScreenState.ContentState, event: AnswerEvent.CancelDeleteEvent) {
        viewModelScope.launch {
            // Reinserts at the remembered index and emits that index as the position to show.
            answerList.add(temporalDeletePosition, temporalDeleteItem)
            _answerState.emit(
                AnswerScreenState.ContentState(state.answerOpenData, answerList, temporalDeletePosition)
            )
        }
    }

    private fun performDeleteAnswer(state: AnswerScreenState.ContentState, event: AnswerEvent.DeleteAnswerEvent) {
        viewModelScope.launch {
            // The reply was already removed by the temporal delete, so the result is collected
            // only to run the request and the list is left unchanged.
            answerRepository.deleteAnswer(state.answerOpenData.productId, state.answerOpenData.comment.id!!, temporalDeleteItem.id!!).collect {}
        }
    }

    private fun performUpdateAnswer(state: AnswerScreenState.ContentState, event: AnswerEvent.UpdateAnswerEvent) {
        viewModelScope.launch {
            // Positional arguments: text first, then recipient id, the same as the named ones in
            // performSendAnswer.
            val request = AnswerRequest(event.text, event.recipientId)
            answerRepository.updateAnswer(request, state.answerOpenData.productId, state.answerOpenData.comment.id!!, event.answerId).collect {
                when (it) {
                    is ErrorResult -> Unit
                    is SuccessResult -> {
                        val newAnswer = it.data?.answerDataItem!!

                        // Removing and re-adding at event.position swaps in the server's version
                        // without shifting any other reply.
                        answerList.removeAt(event.position)
                        answerList.add(event.position, newAnswer)
                        _answerState.emit(
                            AnswerScreenState.ContentState(state.answerOpenData, answerList, event.position)
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun toggleLike(state: AnswerScreenState.ContentState, event: AnswerEvent.LikeEvent) {
        // The direction comes only from the event's flag; the reply's own authUserLike is not
        // consulted.
        if (event.hasAuthUserLike) {
            deleteLike(state, event)
        } else {
            createLike(state, event)
        }
    }

    private fun createLike(state: AnswerScreenState.ContentState, event: AnswerEvent.LikeEvent) {
        viewModelScope.launch {
            // A reply's like goes to the reply under its comment; event.commentId is the reply's id.
            answerRepository.createAnswerLike(state.answerOpenData.productId, state.answerOpenData.comment.id!!, event.commentId).collect {
                when(it) {
                    is ErrorResult -> Unit
                    is EmptyResult -> Unit
                    is SuccessResult -> {
                        // Changes the reply object in place, e.g. 4 likes becomes 5 with the new
                        // like's id stored; likesCount!! throws if the count is null.
                        val newAnswer = answerList[event.position]
                        newAnswer.likesCount = newAnswer.likesCount!! + 1
                        newAnswer.authUserLike = AuthUserLike(it.data?.data?.id)
                        answerList.removeAt(event.position)
                        answerList.add(event.position, newAnswer)

                        _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun deleteLike(state: AnswerScreenState.ContentState, event: AnswerEvent.LikeEvent) {
        viewModelScope.launch {
            answerRepository.deleteAnswerLike(state.answerOpenData.productId, state.answerOpenData.comment.id!!, event.commentId, event.likeId).collect {
                when(it) {
                    is ErrorResult -> Unit
                    is NoContentResult -> {
                        // Runs only on NoContentResult; any other result, including a success with
                        // a body, leaves the count untouched.
                        val newAnswer = answerList[event.position]
                        newAnswer.likesCount = newAnswer.likesCount!! - 1
                        newAnswer.authUserLike = null
                        answerList.removeAt(event.position)
                        answerList.add(event.position, newAnswer)

                        _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Targets the parent comment shown above the replies, not a reply in answerList.
     */
    private fun toggleCommentLike(state: AnswerScreenState.ContentState, event: AnswerEvent.CommentLikeEvent) {
        if (event.hasAuthUserLike) {
            deleteCommentLike(state, event)
        } else {
            createCommentLike(state, event)
        }
    }

    private fun createCommentLike(state: AnswerScreenState.ContentState, event: AnswerEvent.CommentLikeEvent) {
        viewModelScope.launch {
            answerRepository.createCommentLike(state.answerOpenData.productId, event.commentId).collect {
                when(it) {
                    is ErrorResult -> Unit
                    is EmptyResult -> Unit
                    is SuccessResult -> {
                        // Changes the comment inside answerOpenData in place, then emits a new
                        // ContentState with the same list so the UI redraws the header.
                        val newComment = state.answerOpenData.comment
                        newComment.authUserLike = AuthUserLike(it.data?.data?.id)
                        newComment.likesCount = newComment.likesCount + 1

                        _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun deleteCommentLike(state: AnswerScreenState.ContentState, event: AnswerEvent.CommentLikeEvent) {
        viewModelScope.launch {
            answerRepository.deleteCommentLike(state.answerOpenData.productId, event.commentId, event.likeId).collect {
                when(it) {
                    is ErrorResult -> Unit
                    is NoContentResult -> {
                        val newComment = state.answerOpenData.comment
                        newComment.authUserLike = null
                        // Mirrors createCommentLike: clears the stored like and lowers the count
                        // by one, e.g. 5 to 4.
                        newComment.likesCount = newComment.likesCount - 1

                        _answerState.emit(AnswerScreenState.ContentState(state.answerOpenData, answerList))
                    }
                    else -> Unit
                }
            }
        }
    }

    fun onEvent(event: AnswerEvent) {
        // Routes by the state at the moment of the call, so an event sent while the first load is
        // still running is dropped.
        when (val currentState = _answerState.value) {
            is AnswerScreenState.InitialState -> onInitialEvent(currentState, event)
            is AnswerScreenState.ContentState -> onContentEvent(currentState, event)
        }
    }

    private companion object {
        /**
         * Used here only as the threshold multiplier in performLoadNextPage; it is not passed to
         * the repository.
         */
        const val PAGE_SIZE = 10
    }
}
