/*
 * Renders a help-center screen: a toolbar with a back icon, then one scrolling list that holds the
 * subjects passed in, a feedback card and two fixed educational links. Every navigation action
 * goes back to the caller through callback parameters. The only state held here is the pressed
 * flag inside each subject row. HelpDisplay decides the row order and wires each callback, and
 * adds the list position to subject clicks. The other composables each draw a single row or the
 * toolbar. SubjectItem picks its icon by parsing the subject id as an integer.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.RoundBackIcon
import support.SupportThemesResponse as HelpSubjects

/**
 * The list order is fixed: a spacer, one SubjectItem per entry of subjectsList, the feedback card,
 * a spacer, the two educational links, then a closing spacer. An empty subjectsList still shows
 * the feedback and educational rows.
 */
@Composable
fun HelpDisplay(
    onBackClick: () -> Unit,
    subjectsList: List<HelpSubjects.SubjectItem>,
    onSubjectClick: (HelpSubjects.SubjectItem, Int) -> Unit,
    onFeedbackClick: () -> Unit,
    howItWorksClick: () -> Unit,
    howAddProductClick: () -> Unit,
) {
    Surface(
        color = Color.White
    ) {
        Column {
            Spacer(modifier = Modifier.height(10.dp))
            ToolbarWithTitle(
                title = stringResource(R.string.txt_help_center),
                onBackClick = onBackClick
            )
            LazyColumn {
                item { Spacer(modifier = Modifier.height(10.dp)) }

                // index is the position in subjectsList, so tapping the third subject reports 2.
                // The lambda turns SubjectItem's one-argument callback into the two-argument
                // onSubjectClick.
                itemsIndexed(subjectsList) { index, subject ->
                    SubjectItem(
                        subject = subject,
                        onSubjectClick = { onSubjectClick(it, index) }
                    )
                }

                item {
                    FeedbackItem(
                        onFeedbackClick = onFeedbackClick
                    )
                }

                item { Spacer(modifier = Modifier.height(10.dp)) }

                item {
                    EducationalItem(
                        subject = HelpSubjects.SubjectItem(id = "", title = stringResource(id = R.string.txt_how_app_work)),
                        onEducationItemClick = { howItWorksClick() }
                    )
                }
                item {
                    EducationalItem(
                        subject = HelpSubjects.SubjectItem(id = "", title = stringResource(id = R.string.txt_how_do_cart)),
                        onEducationItemClick = { howAddProductClick() }
                    )
                }
                item { Spacer(modifier = Modifier.height(10.dp)) }
            }
        }
    }
}

/**
 * Draws one subject as a white card inside a rounded box. The box's color shows through the card's
 * 2.dp padding as a thin frame, and that frame turns from gray_50 to gray_100 while the row is
 * pressed.
 */
@Composable
fun SubjectItem(
    subject: HelpSubjects.SubjectItem,
    onSubjectClick: (HelpSubjects.SubjectItem) -> Unit
) {
    // Set only by the tap detector below. Each row keeps its own flag, so pressing one row does
    // not shade the others.
    var isPressed by remember { mutableStateOf(false) }
    val backgroundColor =
        if (isPressed) colorResource(id = R.color.gray_100)
        else colorResource(id = R.color.gray_50)

    // clip comes before background so the pressed color is drawn with the same 8.dp rounded
    // corners as the card.
    Box(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
    ) {
        Card(
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier
                .padding(2.dp)
                .shadow(
                    elevation = 0.dp,
                    shape = RoundedCornerShape(8.dp),
                    spotColor = colorResource(id = R.color.gray_50)
                )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, color = Color.Gray),
                        onClick = {}
                    )
                    .pointerInput(Unit) {
                        // onPress runs on every touch-down. The finally block clears isPressed on
                        // both a release and a cancelled gesture, so the frame never stays dark.
                        detectTapGestures(
                            onPress = {
                                try {
                                    isPressed = true
                                    // onSubjectClick fires only when tryAwaitRelease reports a
                                    // real release, not when the press is cancelled, for
                                    // example when the list starts scrolling under the finger.
                                    if (tryAwaitRelease()) {
                                        onSubjectClick(subject)
                                    }
                                } finally {
                                    isPressed = false
                                }
                            }
                        )
                    }
            ) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                        .padding(end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(22.dp))
                    // subject.id must be an integer string. toInt throws NumberFormatException for
                    // anything else, such as an empty id, and the empty-id items built in
                    // HelpDisplay go only to EducationalItem.
                    Image(
                        painter = painterResource(id = iconForSubjectIndex(subject.id.toInt())),
                        contentDescription = "help_item",
                        modifier = Modifier
                            .size(30.dp)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = subject.title,
                        color = colorResource(id = R.color.onSurface),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}

/**
 * Maps a parsed subject id to a drawable. 14 and 15 get their own icons, and any other value,
 * including zero and negatives, falls back to the shopping-cart icon. For example, id "15" parses
 * to 15 and gives ic_help_personal_data_16.
 */
private fun iconForSubjectIndex(index: Int): Int {
    val id = when (index) {
        14 -> R.drawable.ic_help_agreement_personal_data_15
        15 -> R.drawable.ic_help_personal_data_16
        else -> R.drawable.ic_help_shopping_cart // default icon for other indices
    }
    return id
}


/**
 * Draws a full-width text link with a forward arrow and an inset divider. The whole 52.dp column
 * is the click target, and the click passes the given subject back unchanged.
 */
@Composable
fun EducationalItem(
    subject: HelpSubjects.SubjectItem,
    onEducationItemClick: (HelpSubjects.SubjectItem) -> Unit
) {
    Card(
        shape = RectangleShape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, color = Color.Gray),
                    onClick = { onEducationItemClick(subject) }
                )
        ) {
            // The row is 51.dp inside a 52.dp column, which leaves exactly the 1.dp that the
            // divider below takes at its default thickness.
            Row(
                modifier = Modifier
                    .height(51.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = subject.title,
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.onSurface),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )

                Spacer(modifier = Modifier.width(10.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_forward_15),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .size(7.dp, 12.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = colorResource(id = R.color.divider)
            )
        }
    }
}

/**
 * Draws the rounded, tinted feedback card with a two-line prompt and an arrow. The whole card area
 * calls onFeedbackClick directly.
 */
@Composable
fun FeedbackItem(
    onFeedbackClick: () -> Unit,
) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.feedback_background)
        ),
        shape = RoundedCornerShape(8.dp),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 14.dp)
    ) {
        // The border is drawn on this box, after clickable, with the same 8.dp shape as the card
        // so the outline follows its corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, color = Color.Gray),
                    onClick = onFeedbackClick
                )
                .border(1.dp, colorResource(id = R.color.feedback_border), RoundedCornerShape(8.dp))
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(14.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_feedback_write_car),
                    contentDescription = "feedback_item",
                    modifier = Modifier
                        .size(34.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) lets the two prompt lines fill the space between the icon and the
                // arrow, so the arrow stays right-aligned whatever the text length.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(id = R.string.txt_have_you_any_questions),
                        color = colorResource(id = R.color.onSurface),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(id = R.string.txt_write_to_feedback),
                        color = colorResource(id = R.color.onSurface),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_forward_15),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .size(7.dp, 12.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}

/**
 * Draws a 46.dp white bar with the back icon at the left and the title centered over the full
 * width.
 */
@Composable
fun ToolbarWithTitle(
    title: String,
    onBackClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .height(46.dp)
        ) {
            Spacer(modifier = Modifier.width(10.dp))
            RoundBackIcon(Modifier.align(Alignment.CenterVertically), onBackClick)
        }
        // The title is a sibling of the icon row inside the Box, not part of it. That way it is
        // centered on the whole bar, not in the space left of the icon, and a wide title can
        // overlap the icon.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.onSurface),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
