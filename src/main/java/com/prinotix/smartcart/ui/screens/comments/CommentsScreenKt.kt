/*
 * Drives the comments screen by collecting the view model's comments state and showing either a
 * loading view or the comments display, with each user action in the display wired to a private
 * helper. Most helpers launch in the screen's remembered coroutine scope and do one of two things:
 * forward a CommentsEvent to the view model, or store an object in the current back stack entry's
 * savedStateHandle and then navigate to a named route. The helpers that read collection.id cast
 * the state to CommentsState, and they are only called from lambdas built inside that branch.
 * selectComment is the exception, writing the view model's scroll position directly without a
 * coroutine.
 */
package com.prinotix.smartcart.ui.screens.comments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import answer.AnswerOpenData
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.comments.views.showCommentsDisplay
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.likes.LikeTarget
import app.likes.LikeType
import model.CommentsEvent
import comments.CommentsOpenData
import model.CommentsUiState
import app.prefs.AppPreferences

@Composable
fun CommentsScreen(
    commentsViewModel: CommentsViewModel,
    navController: NavController,
    CommentsOpenData: CommentsOpenData,
) {
    // Each new value emitted by commentsState recomposes the screen, and the when below picks the
    // view to show from it.
    val commentsState by commentsViewModel.commentsState.collectAsState()
    // This scope belongs to the composition, so a launched helper that has not yet run is
    // cancelled once the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Binding the value to state lets the CommentsState branch use it smart-cast, which is the
    // value handed to the helpers that cast it again.
    when (val state = commentsState) {
        is CommentsUiState.Loading -> {
            showLoadingView(modifier = Modifier.fillMaxSize())
        }
        is CommentsUiState.CommentsState -> {
            // The list and hasNextPage come from view model properties, not from the state object,
            // so they are read fresh on every recomposition of this branch.
            val answers = commentsViewModel.commentList
            // Arguments are positional, so their order must match showCommentsDisplay's
            // parameters; swapping two lambdas of the same shape still compiles but wires the
            // wrong action.
            showCommentsDisplay(
                state,
                state.page,
                answers,
                { navigateBack(coroutineScope, navController) },
                { comment, commentId, index -> sendComment(coroutineScope, commentsViewModel, comment, commentId, index) },
                { refreshComments(coroutineScope, commentsViewModel) },
                { openComment(coroutineScope, commentsViewModel, navController, it) },
                { userId -> openAuthor(coroutineScope, navController, userId) },
                { commentId -> openLikes(coroutineScope, navController, state, commentId) },
                { commentId, likeId, index, isLiked ->
                    toggleLike(coroutineScope, commentsViewModel, commentId, likeId, index, isLiked) },
                { commentItem ->
                    openAnswer(coroutineScope, navController, state, commentItem) },
                { commentItem ->
                    openEditAnswer(coroutineScope, navController, state, commentItem) },
                commentsViewModel.hasNextPage,
                { commentId, commentIndex ->
                    deleteComment(coroutineScope, commentsViewModel, commentId, commentIndex) },
                { retryLoad(coroutineScope, commentsViewModel) },
                state.position,
                { clearError(coroutineScope, commentsViewModel) },
                { ind -> selectComment(commentsViewModel, ind) }
            )
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition, not on each recomposition.
    // It hands the open data to the view model via LoadComments.
    LaunchedEffect(Unit) {
        commentsViewModel.onEvent(CommentsEvent.LoadComments(CommentsOpenData))
    }

    val systemUiController = rememberSystemUiController()
    // This sits outside any effect, so the status bar is set to white again on every
    // recomposition.
    systemUiController.setStatusBarColor(Color.White)
}

private fun navigateBack(
    scope: CoroutineScope,
    navController: NavController
) {
    scope.launch {
        navController.popBackStack()
    }
}

private fun refreshComments(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel
) {
    scope.launch {
        // The refresh action asks the view model for the next page through LoadNextPage rather
        // than reloading from the start.
        commentsViewModel.onEvent(CommentsEvent.LoadNextPage())
    }
}

private fun openComment(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel,
    navController: NavController,
    it: String
) {
    scope.launch {
        // The text and the NavController both go into SendComment, so any navigation after sending
        // is left to the view model.
        commentsViewModel.onEvent(CommentsEvent.SendComment(it, navController))
    }
}

// The signed-in user's own profile opens MyCollections, anyone else's opens Author
private fun openAuthor(
    scope: CoroutineScope,
    navController: NavController,
    userId: Int
) {
    scope.launch {
        // A null stored id makes the left side null, which never equals an Int, so such a user is
        // sent to Author.
        if (AppPreferences().userId?.toInt() == userId)
            navController.navigate("MyCollections")
        else {
            val currentEntry = navController.currentBackStackEntry
            // The id is written as a string to the current entry, which is still this screen's,
            // before navigate adds the new destination.
            currentEntry?.savedStateHandle?.set("author_user_id", userId.toString())
            navController.navigate("Author")
        }
    }
}

private fun openLikes(
    scope: CoroutineScope,
    navController: NavController,
    state: CommentsUiState,
    commentId: Int
) {
    scope.launch {
        val currentEntry = navController.currentBackStackEntry
        currentEntry?.savedStateHandle?.set(
            "likes_open_data",
            LikeTarget(LikeType.Comment, (state as CommentsUiState.CommentsState).collection.id, commentId)
        )
        navController.navigate("Likes")
    }
}

private fun toggleLike(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel,
    commentId: Int,
    likeId: Int,
    index: Int,
    isLiked: Boolean
) {
    scope.launch {
        commentsViewModel.onEvent(CommentsEvent.ToggleLike(commentId, isLiked, index, likeId))
    }
}

private fun openAnswer(
    scope: CoroutineScope,
    navController: NavController,
    state: CommentsUiState,
    commentItem: CommentDataItem
) {
    scope.launch {
        val currentEntry = navController.currentBackStackEntry
        // openAnswer and openEditAnswer write the same key and route and differ only in this last
        // flag, false here and true in the edit version.
        currentEntry?.savedStateHandle?.set("answer_open_data", AnswerOpenData(
            (state as CommentsUiState.CommentsState).collection.id,
            commentItem,
            false
        ))
        navController.navigate("Answer")
    }
}

private fun openEditAnswer(
    scope: CoroutineScope,
    navController: NavController,
    state: CommentsUiState,
    commentItem: CommentDataItem
) {
    scope.launch {
        val currentEntry = navController.currentBackStackEntry
        currentEntry?.savedStateHandle?.set("answer_open_data", AnswerOpenData(
            (state as CommentsUiState.CommentsState).collection.id,
            commentItem,
            true
        ))
        navController.navigate("Answer")
    }
}

private fun deleteComment(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel,
    commentId: Int,
    commentIndex: Int
) {
    scope.launch {
        // TemporalDelete carries both the id and the list index, so the view model can locate the
        // row without searching.
        commentsViewModel.onEvent(CommentsEvent.TemporalDelete(commentId, commentIndex))
    }
}

private fun sendComment(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel,
    comment: String,
    commentId: Int,
    index: Int,
) {
    scope.launch {
        // The order given to UpdateComment is text, comment id, index, which differs from the
        // lambda's own parameter names.
        commentsViewModel.onEvent(CommentsEvent.UpdateComment(comment, commentId, index))
    }
}

private fun selectComment(
    commentsViewModel: CommentsViewModel,
    ind: Int
) {
    // A plain assignment run at once on the calling thread; no event is sent and no coroutine is
    // started.
    commentsViewModel.listScrollPosition = ind
}

private fun retryLoad(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel
) {
    scope.launch {
        // The retry action sends CancelDelete to the view model.
        commentsViewModel.onEvent(CommentsEvent.CancelDelete())
    }
}

private fun clearError(
    scope: CoroutineScope,
    commentsViewModel: CommentsViewModel
) {
    scope.launch {
        // DeleteComment is a single object, while the other events are built fresh on each
        // call.
        commentsViewModel.onEvent(CommentsEvent.DeleteComment)
    }
}
