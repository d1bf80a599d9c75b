/*
 * Renders the help section's feedback form: an optional collapsible banner, a topic dropdown, a
 * message field, a list of attached images, a send button and a help-article hint. All data comes
 * in through HelpState.ShowFeedback and the message parameter, and every user action goes back out
 * through the callbacks. The caller therefore owns the state and recomposes the screen with new
 * values. The chosen topic index is mirrored in local remembered state so the send button can
 * report it, and the topic dropdown updates that mirror before forwarding the change.
 * AttachmentsBlock draws one AttachmentView per attachment, and ExpandableActualInfoBlock switches
 * between a titled HTML description and a line-clamped plain description.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import com.prinotix.smartcart.ui.screens.commonviews.HtmlText
import com.prinotix.smartcart.ui.screens.commonviews.TopWithShadow
import com.prinotix.smartcart.ui.screens.help.repository.Banner
import help.HelpState
import support.SupportThemesResponse.SubjectItem

/**
 * Stateless apart from themeIndex: the message text comes from the caller and changes are only
 * echoed back through onMessageChanged, so typed text shows up only once the caller passes the new
 * message back in.
 */
@Composable
fun FeedbackScreen(
    state: HelpState.ShowFeedback,
    onFeedbackBackClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onSendClick: (Int) -> Unit,
    onThemeChange: (Int) -> Unit,
    onAttachImageClick: ()->Unit,
    onCancelAttachClick: (Int)-> Unit,
    message: String,
    onMessageChanged: (String)-> Unit
) {
    // Seeded once from state.themeIndex. remember has no key, so a later state with a different
    // themeIndex does not reset it, and only the spinner callback below writes it. Its value is
    // what gets passed to onSendClick.
    val themeIndex = remember { mutableIntStateOf(state.themeIndex) }

    Surface(color = Color.White) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            ToolbarWithTitle(
                title = stringResource(id = R.string.imtHelpFeedback_title),
                onBackClick = onFeedbackBackClick
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The banner and its trailing spacer appear only when the state carries a message;
            // when it is null, the card starts 15dp below the toolbar.
            if(state.message!=null){
                ExpandableActualInfoBlock(state.message, onLinkClick)
                Spacer(modifier = Modifier.height(15.dp))
            }
            TopWithShadow(shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp), elevation = 4.dp) {
                Spacer(modifier = Modifier.height(20.dp))
                val themeSet = state.subjectsList
                // The spinner gets the index from state, not the local themeIndex, and
                // ThemesSpinner reads it only when it first enters composition.
                val theme = state.themeIndex

                // Тема
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp),
                    text = stringResource(id = R.string.book_topic),
                    color = Color.Black
                )
                // Writes the local copy before notifying the caller, so a tap on send right after
                // a change reports the new index without waiting for a new state.
                ThemesSpinner(theme = theme, subjectsList = themeSet, onThemeChanged = {
                    themeIndex.intValue = it
                    onThemeChange(it)
                })

                // Описание
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp),
                    text = stringResource(id = R.string.dropdown_select_txt),
                    color = Color.Black,
                )
                // Arguments are positional, so each one's meaning follows BorderTextField's
                // parameter order; the caller supplies the current text and receives every edit.
                BorderTextField(
                    Modifier.heightIn(min = 119.dp),
                    16.dp,
                    stringResource(id = 2131886898),
                    message,
                    15,
                    1500,
                    {
                        onMessageChanged(it)
                    },
                    Alignment.TopStart,
                    17.dp
                )

                // images
                Spacer(modifier = Modifier.height(9.dp))
                // The row stays visible but ignores taps when exactly three attachments exist;
                // with 0, 1 or 2 it is tappable.
                val enableAdding = state.attachList.size!=3
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(enabled = enableAdding) {
                            onAttachImageClick.invoke()
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The contentDescription is a fixed string, not a localized resource.
                    Image(painter = painterResource(id = R.drawable.add_icon), contentDescription = "add_image", modifier = Modifier.size(19.dp))
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(id = R.string.send_imt_photo),
                        color = colorResource(id = 2131099865),
                        modifier = Modifier
                            .padding(vertical = 8.dp),
                    )
                }

                // attaches
                Spacer(modifier = Modifier.height(10.dp))
                // Lists every entry of state.attachList, including ones flagged as errors; removal
                // is reported by list index.
                AttachmentsBlock(state=state, onCancelAttachClick = onCancelAttachClick)
                // The send box is disabled while the message is empty or whitespace-only.
                // sendIfNotBlank repeats the same check before reporting the index held in
                // themeIndex, not state.themeIndex.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(id = 2131099744))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, color = Color.Gray),
                            enabled = message.isNotBlank(),
                            onClick = {
                                sendIfNotBlank(text=message, onSendClick = {onSendClick.invoke(it)}, themeIndex = themeIndex)
                            })
                ) {
                    Text(
                        text = stringResource(id = R.string.send_btn),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = 2131099725),
                        fontSize = 18.sp
                    )
                }

                // Что дальше
                Spacer(modifier = Modifier.height(20.dp))
                // Tapping resolves a locale-specific help-article link and hands it to
                // onLinkClick; opening it is left to the caller.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickable { openHelpArticle(onLinkClick) },
                    text = stringResource(id = R.string.nextHelp),
                    color = colorResource(id = 2131099735)
                )

                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    text = stringResource(id = R.string.nextHelp1),
                    color = colorResource(id = 2131099844)
                )
            }
        }
    }

    // System back is routed to the same callback as the toolbar back button, so both exits behave
    // alike.
    BackHandler(onBack = { onFeedbackBackClick.invoke() })
}

/**
 * Calls onSendClick with the current local theme index only when text contains a non-whitespace
 * character. For example, "  " sends nothing, while " hi" sends.
 */
private fun sendIfNotBlank(
    text: String,
    onSendClick: (Int) -> Unit,
    themeIndex: MutableIntState,
) {
    if (text.isNotBlank()) {
        onSendClick.invoke(themeIndex.intValue)
    }
}


/**
 * The article is chosen by the page_help string resource read through the App context, so it
 * follows the app's current resource locale rather than any parameter.
 */
private fun openHelpArticle(
    onLinkClick: (String) -> Unit
) {
    val pageLink: String
    // Four codes are matched. ru, en and es each get their own article, pt reuses the en article,
    // and any other value falls back to the ru article.
    pageLink = when (App.getInstance().context.getString(R.string.page_help)) {
        "ru" -> {
            "https://help-ru.cashback.example/article/270-ne-poluchil-otvet"
        }

        "en" -> {
            "https://help-en.cashback.example/article/271-no-reply-customer-support "
        }

        "es" -> {
            "https://help-es.cashback.example/article/625-no-reply-customer-support"
        }

        "pt" -> {
            "https://help-en.cashback.example/article/271-no-reply-customer-support "
        }

        else -> {
            "https://help-ru.cashback.example/article/270-ne-poluchil-otvet"
        }
    }
    onLinkClick.invoke(pageLink)
}

/**
 * Precondition: theme must be a valid index into subjectsList, or the initial lookup throws, and
 * an empty list always throws. The displayed selection is remembered from first composition, so it
 * follows picks in the menu but not later changes to theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemesSpinner(
    subjectsList: List<SubjectItem>,
    theme: Int,  // текущая тема из списка
    onThemeChanged: (Int) -> Unit
) {

    // Drives both the menu's visibility and which arrow icon the anchor row shows.
    val expanded = remember { mutableStateOf(false) }
    val selectedTheme: MutableState<SubjectItem> = remember { mutableStateOf(subjectsList[theme]) }

    // Any tap on the anchor (the row marked with menuAnchor) flips the expanded state, so a second
    // tap closes the menu; dismissing outside closes it through onDismissRequest.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = !expanded.value },
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        // menuAnchor makes this row the tap target and the point the menu attaches to.
        // PrimaryNotEditable makes it act as a read-only selector with no text input.
        Row(
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .height(40.dp)
                .border(BorderStroke(1.dp, colorResource(id = 2131099701)), RoundedCornerShape(4.dp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = selectedTheme.value.title,
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // This change the droprown icon "^", "v" on clicking...
            Image(
                painter = if (expanded.value) painterResource(id = R.drawable.dropdown_icon_up) else painterResource(
                    id = R.drawable.dropdown_icon
                ), contentDescription = "theme", modifier = Modifier.size(12.dp, 15.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
        }

        // Each item reports its index rather than the SubjectItem, so the caller's index must
        // match this list's order. Picking an item also updates the shown title locally and closes
        // the menu.
        ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            subjectsList.forEachIndexed() { index, item ->
                DropdownMenuItem(
                    text = { Text(text = item.title, fontSize = 14.sp, fontWeight = FontWeight.Medium) },
                    onClick = {
                        onThemeChanged(index)
                        selectedTheme.value = item
                        expanded.value = false
                    })
            }

        }
    }



}

/**
 * The caller's modifier is appended to an empty Modifier, so padding passed in wraps both the row
 * and the error line. When isError is true, the icon switches and a file-size error line appears
 * under the row.
 */
@Composable
fun AttachmentView(modifier: Modifier = Modifier, name: String, isError: Boolean, onCancel:()->Unit) {
    Column(
        modifier = Modifier.then(modifier)
    ) {
        Row(
            modifier = Modifier.background(colorResource(id = 2131100744)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                painter = painterResource(id = if(isError) R.drawable.file_error_icon else R.drawable.file_icon),
                contentDescription = "file",
                modifier = Modifier.size(17.dp)
            )
            Text(
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                text = name,
                color = colorResource(id = 2131099746)
            )
            // The close icon is 15dp, but it sits centered in a 38dp clickable box, which gives it
            // a larger touch area.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clickable(onClick = onCancel)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.close_round_icon),
                    contentDescription = "close",
                    modifier = Modifier.size(15.dp).align(Alignment.Center)
                )
            }
        }
        if (isError) {
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = stringResource(id = R.string.max_filesize_error),
                modifier = Modifier,
                color = colorResource(id = 2131099797),
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun AttachmentsBlock(state: HelpState.ShowFeedback, onCancelAttachClick: (Int)-> Unit) {
    Column {
        // The index i is captured per item, so cancel reports the position in the list as
        // currently drawn; after a removal, the caller's new list renumbers the remaining items.
        state.attachList.forEachIndexed { i, item ->
            AttachmentView(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                name = item.name,
                isError = item.isError,
                onCancel = {
                    onCancelAttachClick.invoke(i)
                }
            )
            // A spacer follows every attachment, including the last, so a 12dp gap precedes the
            // send button only when the list is non-empty.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Uses two layouts depending on whether the banner has a non-blank title. With a title, the
 * description stays hidden until expanded and is then rendered as HTML. Without one, it is plain
 * text clamped to 2 lines and expandable to 10. Both branches dereference description with !!, so
 * description must be non-null whenever this block is shown.
 */
@Composable
fun ExpandableActualInfoBlock(message: Banner, onLinkClick: (String) -> Unit) {
    // false means collapsed, and the toggle label reads show more until it is tapped.
    val infoInitState = remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(
                BorderStroke(1.dp, colorResource(id = 2131099854)),
                shape = RoundedCornerShape(8.dp)
            )
            .background(colorResource(id = 2131099852))
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // A null title and a blank title both take the else branch.
        if (message.title?.isNotBlank() == true) {
            Row {
                Text(
                    text = message.title,
                    modifier=Modifier.weight(1f).padding(horizontal = 16.dp),
                    color = colorResource(id = 2131099725),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, color = Color.Gray),
                            onClick = {
                                infoInitState.value = !infoInitState.value
                            }),
                    text = if (infoInitState.value) stringResource(id = R.string.imtH_Show_less_txt) else stringResource(id = R.string.imtH_Show_more_txt),
                    color = colorResource(id = 2131100734),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The HTML description is composed only while expanded, so it adds no height when
            // collapsed.
            if (infoInitState.value) {
                Spacer(modifier = Modifier.height(4.dp))
                HtmlText(description = message.description!!, horizontalPadding = 16.dp, textSize = 12f, onLinkClick = onLinkClick)
            }
        } else {
            // maximum number of visible description lines, toggled between 2 and 10
            val themeInitState = remember {
                mutableIntStateOf(2)
            }
            Row {
                // Ellipsis marks cut text only in the 2-line state; at 10 lines, overflow is
                // clipped without a marker. Example: a 12-line description first shows 2 lines
                // ending in an ellipsis, then 10 lines with the last 2 silently cut.
                Text(
                    text = message.description!!,
                    modifier=Modifier.weight(1f).padding(horizontal = 16.dp),
                    color = colorResource(id = 2131099725),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = if (themeInitState.intValue == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
                    maxLines = themeInitState.intValue
                )
                // Any value other than 2 counts as expanded. The label and the line limit stay in
                // step because the click handler only ever sets 2 or 10.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, color = Color.Gray),
                            onClick = { themeInitState.intValue = if (themeInitState.intValue == 2) 10 else 2 }),
                    text = if (themeInitState.intValue != 2) stringResource(id = R.string.imtH_Show_less_txt) else stringResource(id = R.string.imtH_Show_more_txt),
                    color = colorResource(id = 2131100734),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

        }
        // Bottom padding matches the 12dp top spacer in both layouts.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
