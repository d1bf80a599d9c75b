package com.prinotix.smartcart.ui.screens.answer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import answer.AnswerEvent
import answer.AnswerOpenData
import answer.AnswerScreenState
import app.likes.LikeTarget
import likes.LikeType
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.screens.answer.views.renderAnswerDisplay
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import d6.e_2
import kotlinx.coroutines.launch
import t0.t0_2

@Composable
fun AnswerScreen(
answerViewModel : AnswerViewModel,
navController: NavController,
answerOpenData: AnswerOpenData
) {
    val coroutineScope = rememberCoroutineScope()
    // Runs on every recomposition, not only once.
    e_2.e().c(t0_2.b.j())
    val answerState by answerViewModel.answerState.collectAsState()
    when (val state = answerState) {

        // Shown until the first load moves the state out of InitialState.
        AnswerScreenState.InitialState -> showLoadingView(modifier = Modifier.fillMaxSize())
        is AnswerScreenState.ContentState -> {
            val searchData = state.answerOpenData
            val answers = state.answers
            // deletePosition is passed on as nextPosition, which points to the item pending
            // temporary deletion.
            val nextPosition = state.deletePosition
            // The scroll position is kept in the view model, so the list can return to the same
            // place after recomposition.
            val scrollPosition = state.listScrollPosition
                renderAnswerDisplay(
                state = state,
                searchData = searchData,
                answers = answers,
                onBackClick = {
                    coroutineScope.launch {
                        navController.navigateUp()
                    }
                },
                sendAnswer = { answer, recipientId, answerPosition, answerId ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.UpdateAnswerEvent(answer, recipientId, answerId, answerPosition)
                        )
                    }
                },
                onEndOfComments = {
                    coroutineScope.launch {
                        // Sent when the list reaches its end, to load the next page.
                        answerViewModel.onEvent(AnswerEvent.LoadNextPageEvent())
                    }
                },
                onAnswerClick = { answer, recipientId, isAnwering ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(AnswerEvent.SendAnswerEvent(answer, recipientId, isAnwering))
                    }
                },
                onAuthorClicked = {
                    coroutineScope.launch {
                        val userId = AppPreferences().userId
                        // Tapping your own name opens MyCollections instead of the Author screen.
                        // A missing stored user id always leads to Author.
                        if (userId != null && userId.toInt() == it) {
                            navController.navigate("MyCollections")
                        } else {
                            // The author id is put on the current entry before navigating, so the
                            // Author screen can read it from the previous entry's saved state.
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
                            // Throws IllegalStateException when the comment has no id, so opening
                            // likes needs a comment with a known id.
                            val commentId: Int = checkNotNull(state.answerOpenData.comment.commentId)
                            currentBackStackEntry["likes_open_data"] = LikeTarget(
                                type = LikeType.Answer,
                                targetId = state.answerOpenData.answerId,
                                parentId = commentId,
                                itemId = answerId
                            )
                        }
                        // Navigation happens even with no current back stack entry; in that case
                        // no likes_open_data is stored for the Likes screen.
                        navController.navigate("Likes")
                    }
                },
                onAnswerFavorite = { answerId, likeId, itemIndex, isLiked ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.LikeEvent(answerId, isLiked, itemIndex, likeId)
                        )
                    }
                },
                onLikeChange = { commentId, likeId, isLiked ->
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.CommentLikeEvent(commentId, isLiked, likeId)
                        )
                    }
                },
                nextPosition = nextPosition,
                onItemRemove = { answerId: Int, itemIndex: Int ->
                    coroutineScope.launch {
                        // The item is only hidden here; it is removed for good by
                        // DeleteAnswerEvent or restored by CancelDeleteEvent.
                        answerViewModel.onEvent(
                            AnswerEvent.TemporalDeleteEvent(answerId, itemIndex)
                        )
                    }
                },
                onReload = {
                    answerViewModel.onEvent(
                        AnswerEvent.CancelDeleteEvent()
                    )
                },
                scrollPosition = scrollPosition,
                onSendClicked = {
                    coroutineScope.launch {
                        answerViewModel.onEvent(
                            AnswerEvent.DeleteAnswerEvent
                        )
                    }
                },
                onAnswerScrolled = { position ->
                    answerViewModel.setListScrollPosition(position)
                },
            )
        }
    }
    // Keyed on Unit, this runs once when AnswerScreen enters the composition, not on every
    // recomposition. A different answerOpenData passed in later does not trigger a reload.
    LaunchedEffect(Unit) {
        answerViewModel.onEvent(AnswerEvent.LoadAnswersEvent(answerOpenData))
    }
}
