/*
 * Builds the Compose screen that shows one opened comment, its paged list of answers, and an input
 * bar for replying to, editing and deleting answers. AnswerDisplay holds all screen state in
 * remembered variables: the item a menu acts on, the draft text, the mention, the edit flag and
 * the pending-delete timer. It passes callbacks down to AnswerHeader, AnswerItem and
 * AnswersBottom, which hosts AnswerInput. The row composables only report taps, long presses and
 * likes back up. A long press stores the pressed item and opens a bottom sheet, whose actions then
 * act on that stored item. The text builders at the end produce the styled name-plus-text strings
 * the rows draw, and AnswerItem reads their tags back to resolve taps.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import android.os.CountDownTimer
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import answer.AnswerOpenData
import model.AnswerScreenState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.views.imageView
import com.prinotix.smartcart.ui.screens.comments.views.DiscardInputDialog
import com.prinotix.smartcart.ui.screens.commonviews.simpleTopBar
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuComments
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuMyComments
import com.prinotix.smartcart.ui.screens.commonviews.TopWithShadow
import kotlinx.coroutines.launch
import app.prefs.AppPreferences

/**
 * Stateful host of the answers screen: the caller supplies the paged list and loading flag and
 * reacts to the callbacks, while everything about the draft, menus and pending delete lives here.
 * onSendAnswer gets (text without the mention, recipient id or "", withMention), onUpdateAnswer
 * gets (text, recipient id or "", answer id, list index), and onLikeClick gets (answer id, like id
 * or 0, list index, liked before the click). answerOpenData.comment.user must be non-null, because
 * the initial mention is built with `!!`.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AnswerDisplay(
    answerState: AnswerScreenState.ContentState,
    answerOpenData: AnswerOpenData,
    list: List<AnswerDataItem>,
    onBackClick: () -> Unit,
    onUpdateAnswer: (String, String, Int, Int) -> Unit,
    onDeleteAnswer: () -> Unit,
    onSendAnswer: (String, String, Boolean) -> Unit,
    onProfileClick: (Int) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Int, Int, Boolean) -> Unit,
    onCommentLikeClick: (Int, Int, Boolean) -> Unit,
    scrollPosition: Int?,
    onTemporalDelete: (Int, Int) -> Unit,
    onCancelDelete: () -> Unit,
    nextPageThreshold: Int,
    onTriggerNextPage: () -> Unit,
    onItemVisible: (Int) -> Unit = {},
) {
    // The sheet starts hidden and is shown only from the long-press handlers, after they have
    // stored the pressed item.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // The long-press handlers set this just before showing the sheet, so the sheet content always
    // matches the item that was pressed.
    var bottomMenuType by remember { mutableStateOf(BottomMenuType.BottomMenuComments) }
    val scope = rememberCoroutineScope()
    // The item the sheet actions work on; it is an empty AnswerDataItem until the first long
    // press. A long press on the header copies only the comment's id and user, and the header
    // always asks for BottomMenuComments, so edit and delete are never offered for it.
    var answerData by remember {
        mutableStateOf(AnswerDataItem())
    }
    // The list index of answerData, forwarded to onTemporalDelete and onUpdateAnswer so the caller
    // can change the matching row; the header sets it to 0.
    var selectedIndex by remember { mutableStateOf(0) }
    // When the screen was opened as a reply, the input bar is shown straight away instead of the
    // tap-to-open stub.
    var isInputOpen by remember { mutableStateOf(answerOpenData.isReply) }
    var withMention by remember { mutableStateOf(answerOpenData.isReply) }
    // Prefix kept at the front of the draft while withMention is true. For example, the display
    // name "Ann Lee" gives "@Ann Lee ", which is 9 characters long, so the caret starts at 9.
    var mention by remember { mutableStateOf("@" + answerOpenData.comment.user!!.displayName + " ") }
    // The id of the user the mention names: the reply goes to them
    var recipientId by remember { mutableStateOf(answerOpenData.comment.user?.id?.toString().orEmpty()) }
    // The draft starts with the mention and the caret just after it, so the user types straight
    // after the name.
    var inputText by remember {
        mutableStateOf(
            TextFieldValue(
                text = if (withMention) mention else "",
                selection = TextRange(if (withMention) mention.length else 0),
            )
        )
    }
    // True only from choosing edit in the own-answer menu until the draft is sent, submitted with
    // Done, or abandoned with back; it routes submission to onUpdateAnswer instead of
    // onSendAnswer.
    var isEditing by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val sendText = stringResource(2131886757)
    val saveText = stringResource(2131886989)
    // Switched to saveText only by the edit action and back to sendText whenever editing ends, so
    // the button label tracks isEditing.
    var buttonText by remember { mutableStateOf(sendText) }
    val listState = rememberLazyListState()
    // While true, the undo snackbar is composed and the five-second delete countdown runs; every
    // path that clears it also cancels or finishes the timer.
    var showTemporalDelete by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }
    // A string flag used as the LaunchedEffect key below: setting it to "show" makes the key
    // change and runs the effect.
    var keyboardKey by remember { mutableStateOf("notShow") }
    // The running delete countdown, or null when none is pending. It is kept in state so that
    // undo, a new delete, and back can all cancel it.
    var timer by remember { mutableStateOf<CountDownTimer?>(null) }

    // Opens the keyboard once when requested, then resets the request
    LaunchedEffect(keyboardKey) {
        // The reset is needed because the effect only reruns when its key changes; without it, a
        // second request to show the keyboard would leave the key at "show" and do nothing.
        if (keyboardKey == "show") {
            keyboardController?.show()
            keyboardKey = "notShow"
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background,
    ) {
        ModalBottomSheetLayout(
            sheetContent = {
                when (bottomMenuType) {
                    BottomMenuType.BottomMenuComments -> {
                        // The three callbacks are: dismiss, open the profile of answerData's user,
                        // and open the likes of answerData. Both navigation paths call hide first,
                        // so the sheet is closed before leaving the screen.
                        BottomMenuComments(
                            {
                                scope.launch { sheetState.hide() }
                            },
                            {
                                scope.launch {
                                    sheetState.hide()
                                    // sheetState.hide() suspends until the sheet has closed, so
                                    // navigation only starts once the sheet is gone.
                                    onProfileClick(answerData.user!!.id!!)
                                }
                            },
                            {
                                scope.launch {
                                    sheetState.hide()
                                    onLikesClick(answerData.id!!)
                                }
                            },
                        )
                    }
                    BottomMenuType.BottomMenuMyComments -> {
                        // The four callbacks are: dismiss, edit, show likes, and delete, all
                        // acting on the answer stored in answerData.
                        BottomMenuMyComments(
                            {
                                scope.launch { sheetState.hide() }
                            },
                            {
                                scope.launch {
                                    sheetState.hide()
                                    // An answer with null text opens the editor empty.
                                    val content = answerData.text ?: ""
                                    isEditing = true
                                    isInputOpen = true
                                    buttonText = saveText
                                    // The mention is dropped for editing, so the removePrefix on
                                    // send and the mention highlighting do not apply to the stored
                                    // text.
                                    withMention = false
                                    mention = ""
                                    // The caret goes to the end of the loaded text: "Nice" puts it
                                    // at 4.
                                    inputText = TextFieldValue(content, TextRange(content.length))
                                }
                            },
                            {
                                scope.launch {
                                    sheetState.hide()
                                    onLikesClick(answerData.id!!)
                                }
                            },
                            {
                                scope.launch {
                                    sheetState.hide()
                                    // A pending deletion is finished before a new one starts
                                    if (showTemporalDelete) {
                                        timer?.cancel()
                                        timer = null
                                        onDeleteAnswer()
                                    }
                                    // onTemporalDelete tells the caller which row to hide for now;
                                    // the real delete happens later through onDeleteAnswer, when
                                    // the timer ends or back is pressed.
                                    onTemporalDelete(answerData.id!!, selectedIndex)
                                    // Raising this flag composes the snackbar, and that
                                    // composition starts the countdown.
                                    showTemporalDelete = true
                                }
                            },
                        )
                    }
                    else -> {}
                }
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
            sheetElevation = 4.dp,
            sheetBackgroundColor = Color.White,
        ) {
            // A tap that reaches this outer Box while the draft has text raises the discard dialog
            // instead of dropping the draft; the draft itself is left untouched here.
            Box(
                modifier = Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onTap = {
                            if (inputText.text.isNotEmpty()) {
                                showExitDialog = true
                            }
                        }
                    )
                }
            ) {
                Column {
                    // weight(1f) gives the list all the height the bottom bar leaves free; the top
                    // bar is drawn in the same Box, on top of the list.
                    Box(modifier = Modifier.weight(1f)) {
                        LazyColumn(
                            state = listState,
                            contentPadding = PaddingValues(),
                        ) {
                            item {
                                // This spacer is list index 0 and keeps content clear of the
                                // overlaid top bar; the header is index 1, so answer i sits at
                                // LazyColumn index i + 2.
                                Spacer(modifier = Modifier.height(56.dp))
                            }
                            item {
                                Column {
                                    // Long press from the header: the comment is stored as
                                    // answerData with index 0 before the sheet opens.
                                    AnswerHeader(
                                        commentDataItem = answerOpenData.comment,
                                        onLongLikeClick = { menu, commentDataItem ->
                                            scope.launch {
                                                bottomMenuType = menu
                                                answerData = AnswerDataItem(
                                                    id = commentDataItem.id,
                                                    user = commentDataItem.user,
                                                )
                                                selectedIndex = 0
                                                sheetState.show()
                                            }
                                        },
                                        onAnswerClick = {
                                            if (inputText.text.isNotEmpty()) {
                                                showExitDialog = true
                                            } else {
                                                withMention = true
                                                mention = "@" + it.user!!.displayName + " "
                                                recipientId = it.user.id.toString()
                                                inputText = TextFieldValue(mention, TextRange(mention.length))
                                                isInputOpen = true
                                            }
                                        },
                                        onLikeClick = onCommentLikeClick,
                                        onProfileClick = onProfileClick,
                                    )
                                    Divider(
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        color = colorResource(2131099834),
                                    )
                                    Spacer(modifier = Modifier.height(15.dp))
                                }
                            }
                            itemsIndexed(list) { index, answerDataItem ->
                                onItemVisible(index)
                                // With 20 items and a threshold of 5, rows 15 to 19 request the
                                // next page. The isLoading check stops further requests once the
                                // caller reports a page is loading.
                                if (index >= list.size - nextPageThreshold && !answerState.isLoading) {
                                    onTriggerNextPage()
                                }
                                AnswerItem(
                                    answerDataItem = answerDataItem,
                                    onLongAnswerClick = { menu, item ->
                                        scope.launch {
                                            // Stores the pressed answer and its row index, so the
                                            // sheet actions and a later update target the same
                                            // row.
                                            bottomMenuType = menu
                                            answerData = item
                                            selectedIndex = index
                                            sheetState.show()
                                        }
                                    },
                                    onAnswerClick = { item ->
                                        if (inputText.text.isNotEmpty()) {
                                            showExitDialog = true
                                        } else {
                                            // Replying to an answer re-targets the mention and
                                            // recipient to that answer's author and replaces the
                                            // empty draft.
                                            withMention = true
                                            mention = "@" + item.user!!.displayName + " "
                                            recipientId = item.user.id.toString()
                                            inputText = TextFieldValue(mention, TextRange(mention.length))
                                            isInputOpen = true
                                        }
                                    },
                                    onLikeClick = { answerId, likeId, authUserLiked ->
                                        onLikeClick(answerId, likeId, index, authUserLiked)
                                    },
                                    onProfileClick = onProfileClick,
                                )
                            }
                            // A trailing spinner row appears only while a page is loading, after
                            // all the answers.
                            if (answerState.isLoading) {
                                item {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(16.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator()
                                    }
                                }
                            }
                        }
                        // The top-bar back arrow asks about a non-empty draft before leaving; with
                        // an empty draft it leaves at once.
                        simpleTopBar(stringResource(2131886147)) {
                            if (inputText.text.isNotEmpty()) {
                                showExitDialog = true
                            } else {
                                onBackClick()
                            }
                        }
                    }
                    AnswersBottom(
                        onAnswerSend = { text ->
                            scope.launch {
                                if (isEditing) {
                                    // Edits keep the recipient of the stored answer, or "" when it
                                    // has none. answerData.id must be non-null here.
                                    onUpdateAnswer(text, answerData.recipient?.id?.toString().orEmpty(), answerData.id!!, selectedIndex)
                                    isEditing = false
                                    buttonText = sendText
                                } else {
                                    // The mention is stripped before sending: "@Ann Lee hello"
                                    // becomes "hello". If the text no longer starts with the
                                    // mention, removePrefix leaves it unchanged.
                                    onSendAnswer(if (withMention) text.removePrefix(mention) else text, if (withMention) recipientId else "", withMention)
                                }
                                // Both paths then empty the draft, leave mention mode, close the
                                // input and hide the keyboard, so the next tap starts a fresh
                                // reply.
                                inputText = TextFieldValue("")
                                withMention = false
                                isInputOpen = false
                                focusManager.clearFocus()
                                keyboardController?.hide()
                            }
                        },
                        inputText = inputText,
                        onValueChange = {
                            Log.e("onValueChange", mention)
                            Log.e("onValueChange", it.text)
                            // Text starting with a link is not accepted
                            if (!it.text.startsWith("http") && !it.text.startsWith("https")) {
                                // The old value is kept, so a keystroke that would make the text
                                // start with "http" is ignored. In mention mode, any edit that
                                // breaks the mention clears the whole field: backspacing "@Ann Lee
                                // " to "@Ann Lee" no longer contains the mention, so the field is
                                // emptied and mention mode ends.
                                if (withMention) {
                                    if (it.text.contains(mention)) {
                                        Log.e("onValueChange", "contains")
                                        inputText = it
                                    } else {
                                        Log.e("onValueChange", "not contains")
                                        inputText = TextFieldValue("")
                                        withMention = false
                                    }
                                } else {
                                    inputText = it
                                }
                            }
                        },
                        isInputActive = isInputOpen,
                        buttonText = buttonText,
                        onProfileClick = onProfileClick,
                        onInputClick = {
                            isInputOpen = true
                        },
                        commentDataItem = answerOpenData.comment,
                        withMention = withMention,
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                scope.launch {
                                    // The keyboard Done action repeats the send-button logic but
                                    // reads inputText directly; the two paths must be kept in
                                    // step.
                                    if (isEditing) {
                                        onUpdateAnswer(inputText.text, answerData.recipient?.id?.toString().orEmpty(), answerData.id!!, selectedIndex)
                                        isEditing = false
                                        buttonText = sendText
                                    } else {
                                        onSendAnswer(if (withMention) inputText.text.removePrefix(mention) else inputText.text, if (withMention) recipientId else "", withMention)
                                    }
                                    inputText = TextFieldValue("")
                                    withMention = false
                                    isInputOpen = false
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                }
                            }
                        ),
                    )
                }
                if (showTemporalDelete) {
                    // The snackbar is laid over the bottom of the screen while a delete is
                    // pending, and its second text acts as the undo control.
                    Snackbar(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 12.dp),
                    ) {
                        Row {
                            Text(stringResource(2131886265))
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                stringResource(2131886209),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .clickable {
                                        // Undo tells the caller to restore the row and cancels the
                                        // timer, so onFinish never runs and onDeleteAnswer is not
                                        // called.
                                        onCancelDelete()
                                        showTemporalDelete = false
                                        timer?.cancel()
                                        timer = null
                                    },
                            )
                        }
                    }
                    // The answer is deleted for good once the timer runs out
                    if (timer == null) timer = object : CountDownTimer(5000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            // The timer is cleared before the delete, so a later delete starts a
                            // fresh countdown.
                            timer = null
                            onDeleteAnswer()
                            showTemporalDelete = false
                        }
                    }.also { it.start() }
                }
                if (showExitDialog) {
                    // The three callbacks are: dismiss and keep the draft; keep writing, which
                    // reopens the input and asks for the keyboard through keyboardKey; and
                    // discard, which hides the keyboard and empties the draft.
                    DiscardInputDialog(
                        {
                            scope.launch {
                                showExitDialog = false
                            }
                        },
                        {
                            scope.launch {
                                showExitDialog = false
                                isInputOpen = true
                                keyboardKey = "show"
                            }
                        },
                        {
                            scope.launch {
                                focusManager.clearFocus()
                                keyboardController?.hide()
                                showExitDialog = false
                                isInputOpen = false
                                inputText = TextFieldValue("")
                            }
                        },
                    )
                }
            }
        }
        // System back in edit mode only leaves editing and stays on the screen. Otherwise a
        // pending delete is completed immediately, so it is not lost with the timer, and then the
        // screen is left. Unlike the top bar, back does not ask about a non-empty draft.
        BackHandler {
            scope.launch {
                focusManager.clearFocus()
                keyboardController?.hide()
                if (isEditing) {
                    isEditing = false
                    isInputOpen = false
                    inputText = TextFieldValue("")
                    buttonText = sendText
                } else {
                    if (showTemporalDelete) {
                        showTemporalDelete = false
                        timer?.cancel()
                        timer = null
                        onDeleteAnswer()
                    }
                    onBackClick()
                }
            }
        }
    }

    // scrollPosition counts the spacer and header rows, so 2 scrolls to the first answer. The
    // effect reruns only when the value changes, and null leaves the list where it is.
    LaunchedEffect(scrollPosition) {
        if (scrollPosition != null) {
            listState.scrollToItem(scrollPosition)
        }
    }
}

/**
 * Draws one answer row. A long press anywhere chooses the own-answer menu when the author's id
 * equals the stored user id, and the other menu otherwise. When the answer has a recipient, taps
 * on the text are resolved by position into the author's profile, the recipient's profile, or a
 * reply. Without a recipient, any tap on the text starts a reply.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AnswerItem(
    answerDataItem: AnswerDataItem,
    onLongAnswerClick: (BottomMenuType, AnswerDataItem) -> Unit,
    onAnswerClick: (AnswerDataItem) -> Unit,
    onLikeClick: (Int, Int, Boolean) -> Unit,
    onProfileClick: (Int) -> Unit,
) {
    // Answers with a recipient get the tagged three-part string; the others get the plain
    // name-plus-text form, which requires user to be non-null.
    val annotatedText = if (answerDataItem.recipient != null) {
        getAnnotatedLinkString(answerDataItem)
    } else {
        getAnnotatedText(answerDataItem.user!!.displayName, answerDataItem.text.orEmpty())
    }
    // Filled in by onTextLayout; taps that arrive before the first layout find null and do
    // nothing.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Every value the handler reads is used as a key, so the gesture block restarts, instead of
    // holding a stale item or callbacks, when the row is reused for another answer.
    val pressModifier = Modifier.pointerInput(answerDataItem, annotatedText, onLongAnswerClick, onAnswerClick, onProfileClick) {
        detectTapGestures(
            onLongPress = {
                val userId = answerDataItem.user?.id
                val myId = AppPreferences().userId
                onLongAnswerClick(
                    if (userId == myId?.toInt()) BottomMenuType.BottomMenuMyComments
                    else BottomMenuType.BottomMenuComments,
                    answerDataItem,
                )
            },
            onTap = { position ->
                layoutResult.value?.let { layout ->
                    val offset = layout.getOffsetForPosition(position)
                    // The query returns the annotations covering the tapped character. Taps on the
                    // author span open the author's profile. A recipient id that does not parse as
                    // an integer, such as "null", does nothing. Taps on the comment span or
                    // outside any span start a reply.
                    val annotation = annotatedText.getStringAnnotations(offset, offset).firstOrNull()
                    when (annotation?.tag) {
                        "name" -> onProfileClick(answerDataItem.user!!.id!!)
                        "recipient" -> annotation.item.toIntOrNull()?.let(onProfileClick)
                        else -> onAnswerClick(answerDataItem)
                    }
                }
            },
        )
    }
    // The whole row is clickable; the pointerInput handlers on the text and the avatar's clickable
    // handle their own areas first.
    Box(
        modifier = Modifier.combinedClickable(
            onLongClick = {
                val userId = answerDataItem.user?.id
                val myId = AppPreferences().userId
                onLongAnswerClick(
                    if (userId == myId?.toInt()) BottomMenuType.BottomMenuMyComments
                    else BottomMenuType.BottomMenuComments,
                    answerDataItem,
                )
            },
            onClick = {
                onAnswerClick(answerDataItem)
            },
        )
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
            // The avatar opens the author's profile, so user and its id must be non-null.
            imageView(
                Modifier
                    .clip(CircleShape)
                    .clickable {
                        onProfileClick(answerDataItem.user!!.id!!)
                    }
                    .size(30.dp),
                answerDataItem.user?.photoUrl,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                if (answerDataItem.recipient != null) {
                    BasicText(
                        annotatedText,
                        modifier = Modifier.then(pressModifier),
                        onTextLayout = {
                            layoutResult.value = it
                        },
                    )
                } else {
                    // Without a recipient the text carries no tags, so the only tap action is a
                    // reply.
                    Text(
                        getAnnotatedText(answerDataItem.user!!.displayName, answerDataItem.text.orEmpty()),
                        modifier = Modifier.pointerInput(answerDataItem, onAnswerClick) {
                            detectTapGestures(
                                onTap = {
                                    onAnswerClick(answerDataItem)
                                }
                            )
                        },
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(answerDataItem.createdAt?.date.orEmpty(), style = MaterialTheme.typography.caption)
                    // The marker appears only for answers flagged as edited, next to the date.
                    if (answerDataItem.isUpdated) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(stringResource(2131887002), style = MaterialTheme.typography.caption)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    // The reply text button does the same as tapping the answer.
                    Text(
                        stringResource(2131886974),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable {
                                onAnswerClick(answerDataItem)
                            }
                            .padding(horizontal = 3.dp, vertical = 3.dp),
                        style = MaterialTheme.typography.caption,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The like control also opens the menu on long press. On click, it passes the
                    // existing like id when the user already likes the answer, so the caller can
                    // remove that like, and 0 otherwise; the flag reports the state before the
                    // toggle.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .combinedClickable(
                                onLongClick = {
                                    val userId = answerDataItem.user?.id
                                    val myId = AppPreferences().userId
                                    onLongAnswerClick(
                                        if (userId == myId?.toInt()) BottomMenuType.BottomMenuMyComments
                                        else BottomMenuType.BottomMenuComments,
                                        answerDataItem,
                                    )
                                },
                                onClick = {
                                    if (answerDataItem.hasAuthUserLike()) {
                                        onLikeClick(
                                            answerDataItem.id!!,
                                            answerDataItem.authUserLike?.id!!,
                                            answerDataItem.hasAuthUserLike(),
                                        )
                                    } else {
                                        onLikeClick(answerDataItem.id!!, 0, answerDataItem.hasAuthUserLike())
                                    }
                                },
                            )
                            .padding(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The drawable follows hasAuthUserLike, so the icon changes once the
                        // caller supplies the updated item.
                        Image(
                            painterResource(if (answerDataItem.hasAuthUserLike()) 2131231034 else 2131231036),
                            "answer_like",
                            modifier = Modifier.size(14.dp),
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(answerDataItem.likesCount.toString(), style = MaterialTheme.typography.caption)
                    }
                }
            }
        }
    }
}

/**
 * A borderless multi-line field whose height is capped at 150 dp, with a send button when
 * showSendButton is true. AnswersBottom passes isInputActive as showSendButton, and that is always
 * true whenever this is composed. The send button is disabled for empty text and passes value.text
 * unchanged.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AnswerInput(
    showSendButton: Boolean = true,
    value: TextFieldValue,
    buttonText: String = stringResource(2131886757),
    onValueChange: (TextFieldValue) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onAnswerSend: (String) -> Unit,
    withMention: Boolean,
    commentDataItem: CommentDataItem,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    Row {
        Surface(
            modifier = Modifier
                .defaultMinSize(minHeight = 36.dp)
                .align(Alignment.CenterVertically)
                .weight(1f),
            border = BorderStroke(1.dp, Color.LightGray),
        ) {
            Row(
                modifier = Modifier.heightIn(max = 150.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The indicator colours are transparent and the line thickness is zero, so the
                // field draws no underline inside the outlined Surface.
                val colors = TextFieldDefaults.textFieldColors(
                    cursorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = with(TextFieldDefaults) { Modifier
                        .focusRequester(focusRequester)
                        .indicatorLine(
                            enabled = false,
                            isError = false,
                            interactionSource = interactionSource,
                            colors = colors,
                            focusedIndicatorLineThickness = 0.dp,
                            unfocusedIndicatorLineThickness = 0.dp,
                        ) },
                    textStyle = TextStyle(color = Color.Black),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    visualTransformation = if (withMention) {
                        // In mention mode, ColorsTransformation receives the display name of the
                        // opened comment's author and changes only how the text is drawn, not the
                        // stored value.
                        ColorsTransformation(commentDataItem.user!!.displayName)
                    } else {
                        VisualTransformation.None
                    },
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = value.text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = false,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                        )
                    },
                )
            }
        }
        if (showSendButton) {
            Spacer(modifier = Modifier.width(3.dp))
            OutlinedButton(
                onClick = {
                    onAnswerSend(value.text)
                },
                modifier = Modifier
                    .height(36.dp)
                    .align(Alignment.CenterVertically),
                enabled = value.text.isNotEmpty(),
                border = BorderStroke(0.dp, Color.Transparent),
            ) {
                Text(
                    buttonText,
                    color = colorResource(2131100743),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
    if (showSendButton) {
        // LaunchedEffect(Unit) runs each time this enters composition. Closing the input removes
        // it, so every reopening focuses the field again.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * The bottom bar shows the signed-in user's avatar, then either the live AnswerInput or a grey
 * stub that opens it through onInputClick. A placeholder text is layered over either one while the
 * draft is empty.
 */
@Composable
fun AnswersBottom(
    onAnswerSend: (String) -> Unit,
    inputText: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    isInputActive: Boolean,
    buttonText: String = stringResource(2131886757),
    onProfileClick: (Int) -> Unit,
    onInputClick: () -> Unit,
    commentDataItem: CommentDataItem,
    withMention: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    TopWithShadow {
        Spacer(modifier = Modifier.height(20.dp))
        Row(modifier = Modifier.padding(end = 16.dp)) {
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Spacer(modifier = Modifier.height(6.dp))
                imageView(
                    Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .clickable {
                            // This requires a stored, numeric userId; `!!` throws when none is
                            // stored.
                            onProfileClick(AppPreferences().userId!!.toInt())
                        },
                    AppPreferences().profileUrl,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box {
                // Exactly one of this and the stub below is shown, depending on isInputActive.
                if (isInputActive) {
                    AnswerInput(
                        isInputActive,
                        inputText,
                        buttonText,
                        onValueChange,
                        keyboardOptions,
                        keyboardActions,
                        onAnswerSend,
                        withMention,
                        commentDataItem,
                    )
                }
                if (!isInputActive) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(if (isInputActive) Color.Transparent else colorResource(2131099835))
                            .clickable {
                                onInputClick()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Spacer(modifier = Modifier.width(17.dp))
                    }
                }
                // The placeholder shares the Box with the input, so it overlays the empty field or
                // stub and disappears once any text is typed.
                if (inputText.text.isEmpty()) {
                    Text(
                        stringResource(2131886127),
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .align(Alignment.CenterStart),
                        color = Color.Gray,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
    }
}

/**
 * Draws the opened comment at the top of the list. A long press works only on the like control and
 * always asks for BottomMenuComments. Tapping the text or the reply button calls onAnswerClick
 * with the comment. The like click passes the existing like id or 0, plus the liked state before
 * the toggle, just as the answer rows do.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AnswerHeader(
    commentDataItem: CommentDataItem,
    onLongLikeClick: (BottomMenuType, CommentDataItem) -> Unit,
    onAnswerClick: (CommentDataItem) -> Unit,
    onLikeClick: (Int, Int, Boolean) -> Unit,
    onProfileClick: (Int) -> Unit,
) {
    Box {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
            imageView(
                Modifier
                    .clip(CircleShape)
                    .clickable {
                        onProfileClick(commentDataItem.user!!.id!!)
                    }
                    .size(30.dp),
                commentDataItem.user?.photoUrl,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(
                    getAnnotatedText(commentDataItem.user!!.displayName, commentDataItem.text.orEmpty()),
                    modifier = Modifier.pointerInput(Unit) {
                        detectTapGestures(
                            onTap = {
                                onAnswerClick(commentDataItem)
                            }
                        )
                    },
                )
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(commentDataItem.createdAt?.date.orEmpty(), style = MaterialTheme.typography.caption)
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        stringResource(2131886974),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable {
                                onAnswerClick(commentDataItem)
                            }
                            .padding(horizontal = 3.dp, vertical = 3.dp),
                        style = MaterialTheme.typography.caption,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .combinedClickable(
                                onLongClick = {
                                    onLongLikeClick(BottomMenuType.BottomMenuComments, commentDataItem)
                                },
                                onClick = {
                                    if ((commentDataItem.authUserLike != null)) {
                                        onLikeClick(
                                            commentDataItem.id!!,
                                            commentDataItem.authUserLike?.id!!,
                                            (commentDataItem.authUserLike != null),
                                        )
                                    } else {
                                        onLikeClick(commentDataItem.id!!, 0, (commentDataItem.authUserLike != null))
                                    }
                                },
                            )
                            .padding(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painterResource(if ((commentDataItem.authUserLike != null)) 2131231034 else 2131231036),
                            "comment_like",
                            modifier = Modifier.size(14.dp),
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(commentDataItem.likesCount.toString(), style = MaterialTheme.typography.caption)
                    }
                }
            }
        }
    }
}

// The first words, as many as the name has, are bold
fun getAnnotatedString(text: String, name: String): AnnotatedString {
    Log.e("AnnotatedString", text)
    // Triple spaces become one, then the text is split on whitespace runs, and each word is
    // appended with one trailing space. For example, text "Ann Lee said hi" with name "Ann Lee"
    // gives a count of 2, so "Ann Lee " is bold and "said hi " is normal; the result always ends
    // with a space.
    val words = text.replace("   ", " ").split(Regex("\\s+"))
    val nameWordsCount = name.split(Regex("\\s+")).size
    return buildAnnotatedString {
        words.forEachIndexed { index, word ->
            withStyle(
                SpanStyle(
                    color = Color.Black,
                    fontWeight = if (index <= nameWordsCount - 1) FontWeight.Bold else FontWeight.Normal,
                )
            ) {
                append("$word ")
            }
        }
    }
}

@Composable
private fun getAnnotatedLinkString(answerDataItem: AnswerDataItem): AnnotatedString {
    return buildAnnotatedString {
        pushStringAnnotation(tag = "name", annotation = answerDataItem.recipient?.id.toString())
        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.SemiBold)) {
            append("${answerDataItem.user?.displayName} ")
        }
        // Each pop ends the current annotation, so a tap offset falls within exactly one tag.
        pop()
        pushStringAnnotation(tag = "recipient", annotation = answerDataItem.recipient?.id.toString())
        withStyle(SpanStyle(color = colorResource(2131099866))) {
            append("${answerDataItem.recipient!!.getNameWithoutDomain()} ")
        }
        pop()
        pushStringAnnotation(tag = "comment", annotation = answerDataItem.recipient?.id.toString())
        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.Normal)) {
            append(answerDataItem.text.orEmpty())
        }
        pop()
    }
}

/**
 * The name is semibold and followed by two spaces. Blank content adds nothing, so ("Ann", "")
 * gives "Ann  ".
 */
private fun getAnnotatedText(name: String, content: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.SemiBold)) {
            append("$name  ")
        }
        if (content.isNotBlank()) {
            withStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.Normal)) {
                append(content)
            }
        }
    }
}
