/*
 * Shows the answer thread for one comment by collecting the view model's screen state and drawing
 * either a loading view or the answer list. User actions in the list are wrapped in AnswerEvent
 * objects and passed to the view model, which owns all answer, like and delete state. Profile and
 * likes taps go to other routes, and those routes get their arguments through the current back
 * stack entry's saved state. The first load is requested once, from a launched effect, after the
 * screen is first composed.
 */
package com.prinotix.smartcart.ui.screens.answer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import model.AnswerEvent
import answer.AnswerOpenData
import model.AnswerScreenState
import app.likes.LikeTarget
import app.likes.LikeType
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.screens.answer.views.AnswerDisplay
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch

@Composable
fun AnswerScreen(
answerViewModel : AnswerViewModel,
navController: NavController,
answerOpenData: AnswerOpenData
) {
    val coroutineScope = rememberCoroutineScope()
    // This runs on every recomposition, so the status bar is set back to white each time the state
    // changes.
    rememberSystemUiController().setStatusBarColor(Color.White)
    // collectAsState turns the view model's state flow into Compose state, so each new emission
    // recomposes the screen and re-evaluates the branch below.
    val answerState by answerViewModel.answerState.collectAsState()
    when (val state = answerState) {

        // InitialState lasts until the load event at the end of this function produces content, so
        // the loading view is what is shown on first composition.
        AnswerScreenState.InitialState -> showLoadingView(modifier = Modifier.fillMaxSize())
        is AnswerScreenState.ContentState -> {
            val searchData = state.answerOpenData
            val answers = state.answers
            // The saved scroll position comes back through the state, and onItemVisible writes the
            // current position into the view model, so the list can return to the same place.
            val scrollPosition = state.position
                AnswerDisplay(
                answerState = state,
                answerOpenData = searchData,
                list = answers,
                onBackClick = {
                    coroutineScope.launch {
                        navController.navigateUp()
                    }
                },
                onUpdateAnswer = { answer, recipientId, answerId, answerPosition ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.UpdateAnswerEvent(answer, recipientId, answerId, answerPosition)
                        )
                    }
                },
                onTriggerNextPage = {
                    coroutineScope.launch {
                        answerViewModel.onEvent(AnswerEvent.LoadNextPageEvent())
                    }
                },
                onSendAnswer = { answer, recipientId, isAnwering ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(AnswerEvent.SendAnswerEvent(answer, recipientId, isAnwering))
                    }
                },
                onProfileClick = {
                    coroutineScope.launch {
                        val userId = AppPreferences().userId
                        // When the tapped author id equals the stored user id, the user goes to
                        // their own collections; in every other case, including no stored id, the
                        // Author route is opened.
                        if (userId != null && userId.toInt() == it) {
                            navController.navigate("MyCollections")
                        } else {
                            // The author id is stored as a string on the current entry before
                            // navigating, so it is already set when the Author destination is
                            // pushed.
                            navController.currentBackStackEntry?.savedStateHandle?.set(
                                "author_user_id",
                                it.toString()
                            )
                            navController.navigate("Author")
                        }
                    }
                },
                onLikesClick = { answerId ->
                    coroutineScope.launch {
                        val currentBackStackEntry = navController.currentBackStackEntry?.savedStateHandle
                        if (currentBackStackEntry != null) {
                            // checkNotNull throws IllegalStateException if the comment has no id,
                            // which stops this coroutine before the Likes route is opened.
                            val commentId: Int = checkNotNull(state.answerOpenData.comment.id)
                            currentBackStackEntry["likes_open_data"] = LikeTarget(
                                type = LikeType.Answer,
                                collectionId = state.answerOpenData.productId,
                                commentId = commentId,
                                answerId = answerId
                            )
                        }
                        // Navigation happens even when there is no saved state handle, and in that
                        // case no LikeTarget is stored for the Likes screen.
                        navController.navigate("Likes")
                    }
                },
                onLikeClick = { answerId, likeId, itemIndex, isLiked ->
                    coroutineScope.launch {
                        // The callback passes (answerId, likeId, itemIndex, isLiked), but the
                        // event takes (answerId, isLiked, itemIndex, likeId), so the arguments are
                        // reordered here on purpose.
                        answerViewModel.onEvent(
                            AnswerEvent.LikeEvent(answerId, isLiked, itemIndex, likeId)
                        )
                    }
                },
                onCommentLikeClick = { commentId, likeId, isLiked ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.CommentLikeEvent(commentId, isLiked, likeId)
                        )
                    }
                },
                nextPageThreshold = 1,
                onTemporalDelete = { answerId: Int, itemIndex: Int ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.TemporalDeleteEvent(answerId, itemIndex)
                        )
                    }
                },
                onCancelDelete = {
                    answerViewModel.onEvent(
                        AnswerEvent.CancelDeleteEvent()
                    )
                },
                scrollPosition = scrollPosition,
                onDeleteAnswer = {
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.DeleteAnswerEvent
                        )
                    }
                },
                onItemVisible = { position ->
                    answerViewModel.listScrollPosition = position
                },
            )
        }
    }
    // With Unit as the key, the effect runs once when the screen enters composition and is not run
    // again on recomposition. A later answerOpenData passed to this function therefore does not
    // trigger a new load.
    LaunchedEffect(Unit) {
        answerViewModel.onEvent(AnswerEvent.LoadAnswersEvent(answerOpenData))
    }
}
