/*
 * Builds the comments screen from remembered MutableStates: the selected comment and its index,
 * which sheet to show, the draft, the comment being edited, the discard dialog, the snackbar flag
 * and the pending delete timer. CommentItemsRenderer receives most of those holders together with
 * the sheet state, so the rows it draws can set them. The sheet actions read the selected comment
 * when pressed; editing switches the send button to update. A delete is first applied through
 * onTemporalDelete, then given to DeleteSnackBarTimer together with onDelete, or undone through
 * onCancelDelete from the snackbar.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.views.imageView
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuComments
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuMyComments
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.commonviews.simpleTopBar
import kotlinx.coroutines.launch
import model.CommentsUiState

/**
 * A collection's comments: the list (the next page comes near its end), a sheet of actions on a
 * long-pressed comment (mine: edit, likes, delete with undo; others': profile, likes), and the
 * field that posts a comment or saves an edit. A draft left behind asks to be kept or discarded.
 */
@Composable
fun showCommentsDisplay(
    state: CommentsUiState.CommentsState,
    page: Int,
    list: List<CommentDataItem>,
    onBack: () -> Unit,
    onUpdate: (String, Int, Int) -> Unit,
    onNextPage: () -> Unit,
    onSend: (String) -> Unit,
    onAuthor: (Int) -> Unit,
    onLikes: (Int) -> Unit,
    onLike: (Int, Int, Int, Boolean) -> Unit,
    onOpenThread: (CommentDataItem) -> Unit,
    onReply: (CommentDataItem) -> Unit,
    hasNextPage: Boolean,
    onTemporalDelete: (Int, Int) -> Unit,
    onCancelDelete: () -> Unit,
    scrollPosition: Int,
    onDelete: () -> Unit,
    onScrolled: (Int) -> Unit
) {
    // Scope of this composition, used to launch hide() on the sheet, which suspends while it
    // animates.
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // An empty CommentDataItem until a row selects one; the sheet actions use whatever is stored
    // here at the moment they are pressed.
    val current = remember { mutableStateOf(CommentDataItem()) }
    // Position of the selected comment in list; the delete action passes it to onTemporalDelete.
    val currentIndex = remember { mutableStateOf(0) }
    val menuType = remember { mutableStateOf(BottomMenuType.BottomMenuComments) }
    val inputText = remember { mutableStateOf("") }
    val showCancelDialog = remember { mutableStateOf(false) }
    // Null means the field posts a new comment; a comment here means the field edits it and the
    // button reads update.
    val editing: MutableState<CommentDataItem?> = remember { mutableStateOf(null) }
    val showDeleteSnack = remember { mutableStateOf(false) }
    // Holds at most one pending delete timer: set when a delete starts, set to null on undo.
    val timer: MutableState<DeleteSnackBarTimer?> = remember { mutableStateOf(null) }
    val listState = rememberLazyListState()
    // Wrapped in a launch because hide() suspends for the sheet animation and the click handlers
    // are not suspending.
    val hide: () -> Unit = { scope.launch { sheetState.hide() } }

    // Runs again each time a new state object arrives. The saved position is clamped to the last
    // item: scrollPosition 30 with 12 comments scrolls to index 11; position 0 or an empty list
    // skips the scroll.
    LaunchedEffect(state) {
        if (scrollPosition > 0 && list.isNotEmpty()) listState.scrollToItem(minOf(scrollPosition, list.size - 1))
    }
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        sheetContent = {
            val comment = current.value
            if (menuType.value == BottomMenuType.BottomMenuMyComments) {
                // Edit copies the comment's text, or empty for null, into the field and marks the
                // comment as the edit target. With one delete already pending, a second delete
                // finishes the first before starting its own timer.
                BottomMenuMyComments(
                    onCloseClick = hide,
                    onUpdateClick = {
                        hide()
                        editing.value = comment
                        inputText.value = comment.text.orEmpty()
                    },
                    onLikesClick = { hide(); onLikes(comment.id!!) },
                    onDeleteClick = {
                        hide()
                        // One delete waits at a time: a pending one is carried out first.
                        timer.value?.let { it.cancel(); it.onFinish() }
                        onTemporalDelete(comment.id!!, currentIndex.value)
                        showDeleteSnack.value = true
                        timer.value = DeleteSnackBarTimer(onDelete, showDeleteSnack).also { it.start() }
                    }
                )
            } else {
                // Others' comments: profile goes to onAuthor only when the author's id is present,
                // and likes needs a non-null comment id.
                BottomMenuComments(
                    onCloseClick = hide,
                    onProfileClick = { hide(); comment.user?.id?.let(onAuthor) },
                    onLikesClick = { hide(); onLikes(comment.id!!) }
                )
            }
        }
    ) {
        // A Box so that the snackbar and the discard dialog can lie over the column.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                simpleTopBar(stringResource(R.string.comments), onBack)
                // Built again on every recomposition with the current list and holders; each
                // LazyColumn row asks it to draw the comment at its index.
                val renderer = CommentItemsRenderer(
                    list, onScrolled, page, hasNextPage, onNextPage, scope, sheetState,
                    onOpenThread, onReply, onLike, { comment -> comment.user?.id?.let(onAuthor) },
                    current, currentIndex, menuType, inputText, showCancelDialog
                )
                LazyColumn(state = listState, modifier = Modifier.weight(1f)) {
                    // Rows are built by position only; the loading row is appended after them
                    // while state.isLoading is true.
                    items(list.size) { index -> renderer.renderItem(this, index) }
                    if (state.isLoading) item { showLoadingView(Modifier.fillMaxWidth()) }
                }
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(8.dp)) {
                    // The draft lives in inputText, which the renderer also receives, so rows can
                    // fill or clear it as well as this field.
                    OutlinedTextField(
                        value = inputText.value,
                        onValueChange = { inputText.value = it },
                        placeholder = { Text(stringResource(R.string.comment_hint)) },
                        modifier = Modifier.weight(1f)
                    )
                    // Read once per recomposition so that the button's label and its click agree
                    // on the edit target.
                    val edited = editing.value
                    // Disabled for blank text. Trimmed text goes to onUpdate with the edited id
                    // and its position, or to onSend; indexOf gives -1 when no element of list
                    // equals the edited comment. The field and the edit target are reset right
                    // away.
                    TextButton(enabled = inputText.value.isNotBlank(), onClick = {
                        if (edited != null) onUpdate(inputText.value.trim(), edited.id!!, list.indexOf(edited))
                        else onSend(inputText.value.trim())
                        inputText.value = ""
                        editing.value = null
                    }) { Text(stringResource(if (edited != null) R.string.comments_update else R.string.send)) }
                }
            }
            // Shown while showDeleteSnack is true; DeleteSnackBarTimer receives that flag too.
            // Undo cancels and drops the timer, hides the bar and calls onCancelDelete.
            if (showDeleteSnack.value) {
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                    action = {
                        TextButton(onClick = {
                            timer.value?.cancel()
                            timer.value = null
                            showDeleteSnack.value = false
                            onCancelDelete()
                        }) { Text(stringResource(R.string.comments_undo)) }
                    }
                ) { Text(stringResource(R.string.comments_deleted)) }
            }
            // Continue and dismiss only close the dialog and keep the draft; discard also clears
            // the text and leaves edit mode.
            if (showCancelDialog.value) {
                DiscardInputDialog(
                    onDismiss = { showCancelDialog.value = false },
                    onContinue = { showCancelDialog.value = false },
                    onDiscard = {
                        showCancelDialog.value = false
                        inputText.value = ""
                        editing.value = null
                    }
                )
            }
        }
    }
}

/**
 * One comment: its author's picture and name, the text, the like heart with the count and a reply
 * button. A tap opens its replies, a long press its actions (mine or someone else's).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showCommentItem(
    commentItem: CommentDataItem,
    menuAction: (BottomMenuType, CommentDataItem) -> Unit,
    onCommentClick: (CommentDataItem) -> Unit,
    onAnswerClick: (CommentDataItem) -> Unit,
    onLikeClick: (Int, Int, Boolean) -> Unit,
    onProfileClick: (CommentDataItem) -> Unit
) {
    // The comment counts as mine only when its user id, as text, equals the stored userId; a
    // missing id never matches. A new AppPreferences is created on every recomposition of each
    // row.
    val mine = commentItem.user?.id != null && commentItem.user.id.toString() == AppPreferences().userId
    // A tap opens the replies through onCommentClick; a long press hands menuAction the own or the
    // other sheet type with this comment.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        .combinedClickable(
            onClick = { onCommentClick(commentItem) },
            onLongClick = {
                menuAction(if (mine) BottomMenuType.BottomMenuMyComments else BottomMenuType.BottomMenuComments, commentItem)
            }
        )) {
        // The avatar's own clickable takes its taps, so a tap on the picture goes to
        // onProfileClick, not to the row's tap.
        imageView(Modifier.size(36.dp).clip(CircleShape).clickable { onProfileClick(commentItem) }, commentItem.user?.photoUrl)
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(commentItem.user?.displayName.orEmpty(), fontWeight = FontWeight.Bold)
            Text(commentItem.text.orEmpty())
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { onAnswerClick(commentItem) }) { Text(stringResource(R.string.comments_reply)) }
                // The answers line appears only for a positive count; null counts as zero.
                if ((commentItem.answersCount ?: 0) > 0) {
                    Text(stringResource(R.string.comments_answers, commentItem.answersCount!!))
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Liked when authUserLike exists; a click sends (id, like id or 0, liked), so an
            // unliked comment sends (id, 0, false).
            val liked = commentItem.authUserLike != null
            Image(
                painterResource(if (liked) R.drawable.ic_heart_red else R.drawable.ic_heart),
                contentDescription = stringResource(R.string.like),
                modifier = Modifier.size(24.dp).clickable {
                    onLikeClick(commentItem.id!!, commentItem.authUserLike?.id ?: 0, liked)
                }
            )
            Text(stringResource(R.string.likes_count, commentItem.likesCount))
        }
    }
}

/** Asks whether an unsent draft is kept ("continue") or dropped. */
@Composable
fun DiscardInputDialog(onDismiss: () -> Unit, onContinue: () -> Unit, onDiscard: () -> Unit) {
    // A tap outside calls onDismiss; the confirm slot keeps the draft and the dismiss slot drops
    // it.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.comments_discard_question)) },
        confirmButton = { TextButton(onClick = onContinue) { Text(stringResource(R.string.comments_continue)) } },
        dismissButton = { TextButton(onClick = onDiscard) { Text(stringResource(R.string.comments_discard)) } }
    )
}
