/*
 * Keeps the comment screen's state for one collection and turns CommentsEvent values into
 * repository calls. onEvent routes each event by the current state: while Loading only
 * LoadComments is acted on, and once a CommentsState exists the other events are handled. Each
 * handler changes the shared commentList and then emits a new CommentsState built around it.
 * Paging values and the pending-delete pair are plain fields carried between events, so
 * TemporalDelete has to come before CancelDelete or DeleteComment.
 */
package com.prinotix.smartcart.ui.screens.comments

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.comments.AuthUserLike
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.comments.CommentsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.CommentsEvent
import model.CommentsUiState
import androidx.compose.runtime.toMutableStateList

/**
 * All network work is launched in viewModelScope, so flow collection stops when the ViewModel is
 * cleared.
 */
class CommentsViewModel(private val commentsRepository: CommentsRepository) : ViewModel() {

    /**
     * Starts as Loading and becomes CommentsState after the first successful load; no code here
     * sets it back to Loading.
     */
    private val _commentsState: MutableStateFlow<CommentsUiState> =
        MutableStateFlow(CommentsUiState.Loading)
    val commentsState: StateFlow<CommentsUiState> = _commentsState

    /**
     * A Compose state list, and emitted states hold this same instance, so changes made to it in
     * place are what the UI reads.
     */
    var commentList: MutableList<CommentDataItem> = mutableStateListOf()
    /**
     * Holds the comment taken out by the last TemporalDelete; it is a default CommentDataItem
     * until then.
     */
    var temporalDeleteItem = CommentDataItem()

    /**
     * Public and read only by performNextPageLoad, which compares it with page * 10.
     */
    var listScrollPosition = 0
    var temporalDeletePosition = 0
    /**
     * Starts at 1 for the first load; it is raised before a next-page request and lowered again if
     * that request fails.
     */
    var page = 1
    /**
     * Cleared when a page comes back empty, which stops any further next-page loads.
     */
    var hasNextPage = true

    /**
     * The same event can be acted on in one state and ignored in the other.
     */
    fun onEvent(event: CommentsEvent) {
        when (val state = _commentsState.value) {
            is CommentsUiState.Loading -> handleInitialEvent(state, event)
            is CommentsUiState.CommentsState -> handleLoadedEvent(state, event)
        }
    }

    // region EVENTS REDUCER

    private fun handleInitialEvent(state: CommentsUiState.Loading, event: CommentsEvent) {
        // Any other event that arrives before the first load succeeds is dropped.
        if (event is CommentsEvent.LoadComments) {
            performLoadComments(event)
        }
    }

    private fun handleLoadedEvent(state: CommentsUiState.CommentsState, event: CommentsEvent) {
        when (event) {
            is CommentsEvent.LoadComments -> {
                //nothing
            }

            is CommentsEvent.LoadNextPage -> {
                performNextPageLoad(state, event)
            }

            is CommentsEvent.SendComment -> {
                performSendComment(state, event)
            }

            is CommentsEvent.ToggleLike -> {
                handleLikeToggle(state, event)
            }

            is CommentsEvent.TemporalDelete -> {
                performTemporalDelete(state, event)
            }

            is CommentsEvent.DeleteComment -> {
                performDeleteComment(state, event)
            }

            is CommentsEvent.UpdateComment -> {
                performUpdateComment(state, event)
            }

            is CommentsEvent.CancelDelete -> {
                performCancelDelete(state, event)
            }

            else -> Unit
        }
    }

    // endregion

    // region EVENTS FUNCTIONS

    private fun performLoadComments(event: CommentsEvent.LoadComments) {
        viewModelScope.launch {
            // Each result the flow emits is handled in order, so a later success replaces the list
            // again.
            commentsRepository.getComments(collectionId = event.collection.id).collect {
                if (it is ApiResult.ErrorResult) {
                    //TODO SHOW ERROR MESSAGES
                }

                if (it is ApiResult.SuccessResult) {
                    // Replaces the list object rather than filling it: later addAll/removeAt calls
                    // act on a snapshot copy of the repository result.
                    commentList = it.data?.data!!.toMutableStateList()
                    // Position and page are left at their defaults in this first loaded state.
                    _commentsState.emit(
                        CommentsUiState.CommentsState(
                            collection = event.collection,
                            comments = commentList
                        )
                    )
                }
            }
        }
    }

    private fun performNextPageLoad(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.LoadNextPage
    ) {
        // Loads only when the scroll index reaches the end of the pages loaded so far, at 10 per
        // page. With page 2, listScrollPosition 19 gives 20 >= 20 and requests page 3, while 18
        // does not.
        if ((listScrollPosition + 1) >= (page * 10) && hasNextPage) {
            viewModelScope.launch {
                // Page is raised before the request, so the loading state carries the requested
                // page number and the threshold above moves up by 10.
                page++

                _commentsState.emit(
                    CommentsUiState.CommentsState(
                        collection = state.collection,
                        comments = state.comments,
                        position = state.position,
                        page = page,
                        isLoading = true
                    )
                )
                commentsRepository.getComments(collectionId = state.collection.id, page = page)
                    .collect {
                        // On failure page goes back down, so the next attempt asks for the same
                        // page again.
                        if (it is ApiResult.ErrorResult) {
                            //TODO SHOW ERROR MESSAGES
                            page--
                            _commentsState.emit(
                                CommentsUiState.CommentsState(
                                    collection = state.collection,
                                    comments = commentList
                                )
                            )
                        }

                        if (it is ApiResult.SuccessResult) {
                            val newComments = it.data?.data!!
                            // An empty page ends paging, but the result is still appended (adding
                            // nothing) and emitted, which replaces the loading state.
                            if (newComments.isEmpty()) {
                                hasNextPage = false
                            }

                            // Appends to the shared list, so earlier pages stay in place.
                            commentList.addAll(newComments)

                            _commentsState.emit(
                                CommentsUiState.CommentsState(
                                    collection = state.collection,
                                    comments = commentList
                                )
                            )
                        }
                    }
            }
        }
    }

    private fun performSendComment(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.SendComment
    ) {
        viewModelScope.launch {
            val body = CommentRequest(event.text)
            commentsRepository.createCollectionComment(
                body,
                collectionId = state.collection.id,
            ).collect {
                if (it is ApiResult.ErrorResult) {
                    //TODO SHOW ERROR MESSAGES
                }

                if (it is ApiResult.SuccessResult) {
                    val comment = it.data?.commentDataItem
                    // The comment returned by the server goes at the end; position is the new list
                    // size, one past the new item's index.
                    commentList.add(comment!!)
                    _commentsState.emit(
                        CommentsUiState.CommentsState(
                            collection = state.collection,
                            comments = commentList,
                            position = commentList.size
                        )
                    )
                    // Sets a flag in the previous back-stack entry's saved state, so that screen
                    // can read it after going back; nothing is set if there is no previous entry.
                    event.source.previousBackStackEntry?.savedStateHandle?.set("synchronizeLikeComment", true)
                }
            }
        }
    }

    private fun handleLikeToggle(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.ToggleLike
    ) {
        // isLiked is the state before the toggle: a liked comment is unliked, otherwise a like is
        // created.
        if (event.isLiked) {
            deleteLike(state, event)
        } else {
            createLike(state, event)
        }
    }

    private fun createLike(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.ToggleLike
    ) {
        viewModelScope.launch {
            commentsRepository.createCommentLike(state.collection.id, event.commentId).collect {
                // Only a success changes the list; an empty or other result leaves it as it is.
                return@collect when (it) {
                    is ApiResult.EmptyResult -> {
                        return@collect
                    }

                    is ApiResult.SuccessResult -> {
                        // event.position must still point at the same comment. The item is changed
                        // in place, then removed and put back at the same index, so the state list
                        // itself records a change.
                        val commentItem = commentList[event.position]
                        commentItem.likesCount++
                        commentItem.authUserLike = AuthUserLike(id = it.data?.data?.id)

                        commentList.removeAt(event.position)
                        commentList.add(event.position, commentItem)

                        _commentsState.emit(
                            CommentsUiState.CommentsState(
                                collection = state.collection,
                                comments = commentList
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun deleteLike(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.ToggleLike
    ) {
        viewModelScope.launch {
            commentsRepository.deleteCommentLike(
                state.collection.id,
                event.commentId,
                event.likeId
            ).collect {
                // For an unlike, success arrives as NoContentResult rather than SuccessResult.
                when (it) {
                    is ApiResult.ErrorResult -> {
                        //TODO SHOW ERROR MESSAGES
                    }

                    is ApiResult.NoContentResult -> {

                        val commentItem = commentList[event.position]
                        // Undoes createLike: the count goes down by one and the stored like is
                        // cleared.
                        commentItem.likesCount--
                        commentItem.authUserLike = null

                        commentList.removeAt(event.position)
                        commentList.add(event.position, commentItem)

                        _commentsState.emit(
                            CommentsUiState.CommentsState(
                                collection = state.collection,
                                comments = commentList
                            )
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun performTemporalDelete(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.TemporalDelete
    ) {
        viewModelScope.launch {
            // The comment is removed only from the local list and kept with its index, so
            // CancelDelete can put it back and DeleteComment knows which id to send.
            temporalDeleteItem = commentList[event.position]
            temporalDeletePosition = event.position
            commentList.removeAt(event.position)

            _commentsState.emit(
                CommentsUiState.CommentsState(
                    collection = state.collection,
                    comments = commentList
                )
            )
        }
    }

    private fun performCancelDelete(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.CancelDelete
    ) {
        viewModelScope.launch {
            // Puts the item back at its saved index, and position points the UI at it.
            commentList.add(temporalDeletePosition, temporalDeleteItem)

            _commentsState.emit(
                CommentsUiState.CommentsState(
                    collection = state.collection,
                    comments = commentList,
                    position = temporalDeletePosition
                )
            )
        }
    }

    private fun performDeleteComment(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.DeleteComment
    ) {
        viewModelScope.launch {

            // Uses temporalDeleteItem, not the event, so it acts on the last TemporalDelete. The
            // item is already gone from the local list, so no list change or emit happens here.
            commentsRepository.deleteCollectionComment(
                state.collection.id,
                temporalDeleteItem.id!!
            ).collect {
                return@collect when (it) {
                    is ApiResult.ErrorResult -> {
                        return@collect
                    }

                    is ApiResult.NoContentResult -> return@collect
                    else -> Unit
                }
            }

        }
    }

    private fun performUpdateComment(
        state: CommentsUiState.CommentsState,
        event: CommentsEvent.UpdateComment
    ) {
        viewModelScope.launch {

            // The new text is sent in the same CommentRequest shape used for creating a comment.
            val body = CommentRequest(event.text)

            commentsRepository.updateCollectionComment(
                commentRequest = body,
                collectionId = state.collection.id,
                commentId = event.commentId
            ).collect {
                when (it) {
                    is ApiResult.ErrorResult -> {
                        //TODO HANDLE ERROR
                    }

                    is ApiResult.SuccessResult -> {
                        // The comment returned by the server replaces the one at event.position,
                        // and position points the UI back at it.
                        val updatedCommentItem = it.data?.commentDataItem

                        commentList.removeAt(event.position)
                        commentList.add(event.position, updatedCommentItem!!)

                        _commentsState.emit(
                            CommentsUiState.CommentsState(
                                collection = state.collection,
                                comments = commentList,
                                position = event.position
                            )
                        )
                    }

                    else -> Unit
                }
            }

        }
    }

    // endregion
}
