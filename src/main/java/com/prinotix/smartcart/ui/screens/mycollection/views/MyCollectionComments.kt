/*
 * Renders the comments section of a collection in Compose. It shows a tappable title, previews of
 * at most the first two comments, a row leading to all comments with the total count, and a bottom
 * bar for writing a new comment. MyCollectionComments composes the other two functions and passes
 * its callbacks and padding into MyCollectionCommentBottom. That bar keeps the draft text itself
 * and shows either a grey tap target or MyCollectionTextInput, depending on showInput. A send goes
 * from the input's button through the bar, which forwards the draft to onCommentSend and then
 * clears it.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.views.commentPreviewItem
import com.prinotix.smartcart.ui.screens.collections.views.imageView
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel

/**
 * Lays out the current user's avatar beside the comment entry area. The leading spacer and the end
 * padding both use startPadding, so the bar is inset by the same amount on both sides. The draft
 * text lives here, not in the caller, so it survives showInput switching off and on but is lost
 * when this composable leaves composition.
 */
@Composable
fun MyCollectionCommentBottom(
    onCommentSend: (String) -> Unit,
    onUserClick: (userId: Int) -> Unit,
    showInput: Boolean,
    onInputClick: () -> Unit,
    startPadding: Dp = 0.dp
) {
    var text by remember { mutableStateOf("") }
    Row(modifier = Modifier.padding(end = startPadding)) {
        Spacer(modifier = Modifier.width(startPadding))
        Column {
            Spacer(modifier = Modifier.height(6.dp))
            imageView(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable {
                        // The user id is read from preferences at click time. The !! throws if no
                        // id is stored, and the value goes through toInt before it is passed on.
                        onUserClick(AppPreferences().userId!!.toInt())
                    },
                url = AppPreferences().profileUrl
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Box {
            if (showInput) {
                MyCollectionTextInput(value = text, onValueChange = {
                    // Text starting with a link is not accepted
                    if (!it.startsWith("http")) {
                        text = it
                    }
                }, onCommentSend = {
                    onCommentSend(it)
                    text = ""
                })
            } else {
                // Collapsed state: a grey 36dp bar with no text field. Tapping it only reports
                // onInputClick; whether the real input then appears depends on the caller changing
                // showInput.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(colorResource(id = R.color.grey200))
                        .clickable {
                            onInputClick()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
            // The hint is overlaid on whichever of the two states is shown, anchored to the start
            // edge. It disappears as soon as the draft has any character, and it also shows over
            // the collapsed bar when the kept draft is empty.
            if (text.isEmpty()) {
                Text(
                    text = stringResource(R.string.commented),
                    modifier = Modifier
                        .padding(start = 17.dp)
                        .align(Alignment.CenterStart),
                    color = Color.Gray
                )
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * Only list[0] and list[1] are ever previewed. The first gets up to 6 lines, and a second, when
 * present, gets 2 lines and isEnd set. The number in the all-comments row comes from
 * commentsCount, not list.size, so it can differ from how many previews appear. With an empty list
 * the previews, divider and all-comments row are skipped, while the title and the bottom input
 * still appear.
 */
@Composable
fun MyCollectionComments(
    list: List<CommentDataItem>,
    commentsCount: Int,
    onUserClick: (userId: Int) -> Unit,
    onCommentClick: (comment: CommentDataItem) -> Unit,
    onCommentSend: (String) -> Unit,
    onCommentsClick: () -> Unit,
    showInput: Boolean,
    onInputClick: () -> Unit,
    startPadding: Dp = 0.dp,
    collectionsViewModel: CollectionsViewModel
) {

    Column {

        // The whole title block, spacing included, is one tap target that calls onCommentsClick,
        // the same action as the all-comments row below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onCommentsClick() }
        ) {
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = stringResource(id = R.string.text_comments),
                modifier = Modifier.padding(horizontal = startPadding),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        if (list.isNotEmpty()) {

            if (list.size >= 2) {
                // Values wrapped in remember keyed on collectionsViewModel are captured once and
                // reused until the view model instance changes, so a new callback or padding
                // passed in later is not picked up while the same view model stays. The comments
                // are always read from the current list.
                commentPreviewItem(
                    comment = list[0],
                    commentLines = 6,
                    onUserClick = remember(collectionsViewModel) { onUserClick },
                    onCommentClick = remember(collectionsViewModel) { onCommentClick },
                    startPadding = remember(collectionsViewModel) { startPadding },
                    collectionsViewModel = collectionsViewModel
                )
                // Unlike the first preview, this item gets the callbacks passed straight through,
                // so it always receives the latest ones; only its padding is remembered per view
                // model.
                commentPreviewItem(
                    comment = list[1],
                    isEnd = true,
                    commentLines = 2,
                    onUserClick = onUserClick,
                    onCommentClick = onCommentClick,
                    startPadding = remember(collectionsViewModel) { startPadding },
                    collectionsViewModel = collectionsViewModel
                )
            } else if (list.size == 1) {
                commentPreviewItem(
                    comment = list[0],
                    commentLines = 6,
                    onUserClick = remember(collectionsViewModel) { onUserClick },
                    onCommentClick = remember(collectionsViewModel) { onCommentClick },
                    startPadding = remember(collectionsViewModel) { startPadding },
                    collectionsViewModel = collectionsViewModel
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            Column {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = startPadding), color = colorResource(id = R.color.grey200)
                )
                Row(
                    modifier = Modifier
                        .clickable { onCommentsClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.all_comments),
                        style = MaterialTheme.typography.body1,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = commentsCount.toString(),
                        style = MaterialTheme.typography.body2
                    )
                    // The weighted spacer takes the width left after the texts and the arrow's
                    // fixed parts, pushing the arrow toward the trailing edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow),
                        contentDescription = "arrow",
                        modifier = Modifier.size(width = 6.dp, height = 10.dp)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The bottom bar is shown even when there are no comments. showInput and onInputClick are
        // passed directly, while the send and user callbacks and the padding go through the same
        // per-view-model remember as the previews.
        MyCollectionCommentBottom(
            onCommentSend = remember(collectionsViewModel) { onCommentSend },
            onUserClick = remember(collectionsViewModel) { onUserClick },
            showInput = showInput,
            onInputClick = onInputClick,
            startPadding = remember(collectionsViewModel) { startPadding }
        )
        Spacer(modifier = Modifier.height(14.dp))
    }
}

/**
 * Renders a bordered, multi-line text field with an optional send button beside it. The field
 * grows with its content from a 36dp minimum up to 150dp, and its indicator line is hidden by
 * transparent colors and zero thickness. The placeholder argument becomes the send button's label,
 * not hint text inside the field. The caller owns value and decides through onValueChange which
 * edits are kept.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyCollectionTextInput(
    showInput: Boolean = true,
    value: String,
    placeholder: String = stringResource(id = R.string.send),
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onCommentSend: (String) -> Unit,
) {
    // The indicator line and the decoration box share this interaction source, so both see the
    // same focus and press state.
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }

    Row {
        Surface(
            modifier = Modifier
                .defaultMinSize(minHeight = 36.dp)
                .align(Alignment.CenterVertically)
                .weight(1f),
            border = BorderStroke(1.dp, Color.LightGray)
        ) {
            Row(
                modifier = Modifier.heightIn(max = 150.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = with(TextFieldDefaults) {
                        Modifier
                            .weight(1f)
                            .focusRequester(focusRequester)
                            .indicatorLine(
                                enabled = false,
                                isError = false,
                                interactionSource = interactionSource,
                                colors = textFieldColors(
                                    cursorColor = Color.Transparent,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                ),
                                focusedIndicatorLineThickness = 0.dp,
                                unfocusedIndicatorLineThickness = 0.dp
                            )
                    },
                    textStyle = TextStyle(color = Color.Black),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions
                ) {
                    // The decoration box adds 16dp horizontal and 10dp vertical padding around the
                    // inner field, and singleLine false lets the text wrap onto more lines until
                    // the 150dp cap.
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = value,
                        innerTextField = it,
                        enabled = true,
                        singleLine = false,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        contentPadding = PaddingValues(
                            horizontal = 16.dp,
                            vertical = 10.dp
                        )
                    )
                }
            }
        }
        if (showInput) {
            Spacer(modifier = Modifier.width(3.dp))
            // The button is enabled only for non-empty text and sends the current value as is.
            // Clearing the field afterwards is left to the caller, as MyCollectionCommentBottom
            // does.
            OutlinedButton(
                onClick = {
                    onCommentSend(value)
                },
                modifier = Modifier
                    .height(36.dp)
                    .align(Alignment.CenterVertically),
                enabled = value.isNotEmpty(),
                border = BorderStroke(0.dp, Color.Transparent)
            ) {
                Text(
                    text = placeholder,
                    color = colorResource(id = R.color.blue500),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
    // Keyed on Unit, the effect runs once each time this branch enters composition. The field
    // therefore takes focus when it first appears, and again if showInput goes false and back to
    // true. Effects run after the composition is applied, by which time the focusRequester
    // modifier above is attached.
    if (showInput) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
