/*
 * Renders the screen for one help topic from a HelpResponse. ThemesDisplay picks a layout, and
 * SingleTheme or MultipleThemes then draws a toolbar above a lazy list: an optional banner
 * (ActualInfoBlock), the questions, a feedback entry and a bottom spacer. Data flows down as
 * parameters and clicks flow back up through callbacks. Each question click is wrapped on the way
 * up so it also carries a title: the subtopic title in MultipleThemes, the topic name in
 * SingleTheme. The only local state is each subtopic card's expand flag and visible count, and
 * every layout assumes faqResponse.data is non-null.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.HtmlText
import com.prinotix.smartcart.ui.screens.help.repository.Banner
import com.prinotix.smartcart.ui.screens.help.repository.HelpResponse
import com.prinotix.smartcart.ui.screens.help.repository.QuestionsItem
import com.prinotix.smartcart.ui.screens.help.repository.SubtopicsItem

/**
 * Builds one card per subtopic, with rows ordered as banner, subtopic cards, feedback, spacer;
 * spacedBy puts 10dp between every pair of rows. A null data throws at the first !! below.
 */
@Composable
fun MultipleThemes(
    faqResponse: HelpResponse,
    onThemeBackClick: () -> Unit,
    onQuestionClick: (item: QuestionsItem, selectedThemeTitle: String) -> Unit,
    onLinkClick: (String) -> Unit,
    onFeedbackClick: () -> Unit,
    themeName: String,
) {
    // Column Helps Display the Content From Top to Bottom
    Column {
        Spacer(modifier = Modifier.height(10.dp))
        // this is the top toolbar for the Theme Display screen it displays the name of the topic the
        // UI State has choosen and a back button helping you go back to the theme screen
        ToolbarWithTitle(
            title = themeName, onBackClick = onThemeBackClick
        )
        // Lazy Column Presents a Way to Display a list of Items
        LazyColumn(
            contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The banner row is emitted only when a banner exists; the !! on the next use
            // re-asserts non-null because the property is read again.
            if (faqResponse.data!!.banner != null) {
                item {
                    ActualInfoBlock(banner = faqResponse.data.banner!!, onLinkClick = onLinkClick)
                }
            }
            // The wrapper lambda binds this subtopic's title, so a question tapped inside subtopic
            // "A" reaches the caller as onQuestionClick(question, "A") rather than themeName; a
            // null title throws here.
            items(faqResponse.data.subtopics) { item ->
                ThemesItem(
                    item,
                    onQuestionClick = {
                        onQuestionClick(
                            it,
                            item.title!!,
                        )
                    },
                )
            }
            // The feedback row is always emitted, even when there are no subtopics or no banner.
            item {
                FeedbackItem(onFeedbackClick = onFeedbackClick)
            }
            // The gap below feedback comes to 10dp spacedBy + 16dp spacer + 10dp bottom
            // contentPadding = 36dp.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Shows the topic's own questions as a flat list. There is no spacedBy here, so question rows sit
 * directly on each other, separated only by their dividers.
 */
@Composable
fun SingleTheme(
    faqResponse: HelpResponse,
    onThemeBackClick: () -> Unit,
    onQuestionClick: (item: QuestionsItem, selectedThemeTitle: String) -> Unit,
    onLinkClick: (String) -> Unit,
    onFeedbackClick: () -> Unit,
    themeName: String,
) {
    // Column Helps Display the Content From Top to Bottom
    Column {
        Spacer(modifier = Modifier.height(10.dp))
        // this is the top toolbar for the Theme Display screen it displays the name of the topic the
        // UI State has choosen and a back button helping you go back to the theme screen
        ToolbarWithTitle(
            title = themeName, onBackClick = onThemeBackClick
        )
        // Lazy Column Presents a Way to Display a list of Items
        LazyColumn(contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp)) {
            // The banner is wrapped in 10dp spacers because this list adds no spacing of its own
            // between rows.
            if (faqResponse.data?.banner != null) {
                item {
                    Column {
                        Spacer(modifier = Modifier.height(10.dp))
                        ActualInfoBlock(banner = faqResponse.data.banner, onLinkClick = onLinkClick)
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
            // A null question list becomes empty, so the screen then shows only the banner,
            // feedback and spacer. Each click passes the topic's own data.name (not themeName) as
            // the title, and a null name throws when tapped.
            items(faqResponse.data!!.getQuestions().orEmpty()) { question ->
                QuestionItem(
                    question,
                    onQuestionClick = {
                        onQuestionClick(
                            it,
                            faqResponse.data.name!!,
                        )
                    },
                )
            }
            item {
                FeedbackItem(onFeedbackClick = onFeedbackClick)
            }
            // With no spacedBy, the space under feedback is 16dp spacer + 10dp contentPadding =
            // 26dp.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

// Decides which layout the topic gets: a topic without subtopics shows its questions directly
// (SingleTheme), otherwise every subtopic is shown as its own card holding its questions,
// of which only the first few are visible until expanded (MultipleThemes)
@Composable
fun ThemesDisplay(
    faqResponse: HelpResponse,
    onThemeBackClick: () -> Unit,
    onQuestionClick: (item: QuestionsItem, selectedThemeTitle: String) -> Unit,
    onLinkClick: (String) -> Unit,
    onFeedbackClick: () -> Unit,
    themeName: String,
) {
    // The white Surface sits behind whichever layout is chosen, so both layouts get the same
    // background.
    Surface(
        color = Color.White,
        content = {
            val theme = faqResponse.data!!
            if (theme.hasNoSubtopics()) {
                SingleTheme(
                    faqResponse,
                    onThemeBackClick,
                    onQuestionClick,
                    onLinkClick,
                    onFeedbackClick,
                    themeName
                )
            } else
            {
                MultipleThemes(
                    faqResponse,
                    onThemeBackClick,
                    onQuestionClick,
                    onLinkClick,
                    onFeedbackClick,
                    themeName
                )
            }
        }
    )
    // The system back press goes back to the theme screen as well
    BackHandler {
        onThemeBackClick()
    }
}

/**
 * Card for one subtopic: its title, the first visibleCount questions, and a show more / show less
 * toggle when there are more than 5.
 */
@Composable
fun ThemesItem(
    themeDataItem: SubtopicsItem,
    onQuestionClick: (question: QuestionsItem) -> Unit,
) {
    // Saved with rememberSaveable, so the expanded state survives recomposition and activity
    // recreation.
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    // Moves together with isExpanded: 5 while collapsed, the full question count while expanded.
    var visibleCount by rememberSaveable { mutableIntStateOf(5) } // Controls visible items

    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column {
            // Name of the subtopic
            Text(
                themeDataItem.title!!,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp
                ),
                color = colorResource(R.color.textPrimary),
                fontSize = 16.sp,
            )
            // Separates the title from the first question row.
            Spacer(modifier = Modifier.height(10.dp))

            // Show only `visibleCount` questions
            val visibleQuestions = themeDataItem.questions.take(visibleCount)

            // function to Display the List of Questions Available in The SubTopic
            for (question in visibleQuestions) {
                // Each row receives the card's callback unchanged; the subtopic title is added by
                // MultipleThemes.
                QuestionItem(questionDataItem = question, onQuestionClick)
            }

            // The toggle appears only above 5 questions, so a subtopic with exactly 5 shows them
            // all with no toggle. With 8, it shows 5 and then all 8 after a tap.
            if (themeDataItem.questions.size > 5) {
                // Show more / show less toggle
                Card(
                    shape = RectangleShape,
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Box(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false, color = Color.Gray),
                            ) {
                                // Both values flip together, so the label and the visible count
                                // never disagree.
                                if (isExpanded) {
                                    visibleCount = 5
                                    isExpanded = false
                                } else {
                                    // The count is the list size at the moment of the tap.
                                    visibleCount = themeDataItem.questions.size
                                    isExpanded = true
                                }
                            },
                    ) {
                        // The label follows isExpanded, so after expanding it offers show_less.
                        Text(
                            text =
                            if (isExpanded) {
                                stringResource(R.string.show_less)
                            } else {
                                stringResource(
                                    R.string.show_more,
                                )
                            },
                            modifier =
                            Modifier
                                .padding(vertical = 20.dp)
                                .padding(start = 16.dp)
                                .align(Alignment.CenterStart),
                            color = colorResource(R.color.textPrimaryLink),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tinted, bordered notice block holding a label chip, an optional title, an HTML description and a
 * date. Link taps inside the description go to onLinkClick. A null description or createdAt
 * throws.
 */
@Composable
fun ActualInfoBlock(banner: Banner, onLinkClick: (String) -> Unit) {
    // Padding is applied before the border, so the bordered block is inset 16dp from both screen
    // edges.
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(
                BorderStroke(1.dp, colorResource(R.color.borderItemBlue)),
                RoundedCornerShape(8.dp),
            ).background(
                colorResource(
                    R.color.backGroundItemBlue,
                ),
            ),
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // Clipping comes before background, so the chip's fill takes the 4dp rounded shape.
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.backGroundLabelBlue)),
        ) {
            Text(
                text = stringResource(R.string.actual_info),
                modifier = Modifier.padding(
                    horizontal = 8.dp,
                    vertical = 4.dp
                ),
                color = colorResource(R.color.textPrimary),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Both the title and its 4dp spacer are skipped when there is no title, so the description
        // follows the label gap directly.
        if (banner.title != null) {
            Text(
                banner.title,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(R.color.textPrimary),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The description is rendered as HTML, and its links are forwarded to onLinkClick.
        HtmlText(
            description = banner.description!!,
            horizontalPadding = 16.dp,
            onLinkClick = onLinkClick
        )

        // A missing createdAt makes the safe call yield null, and the !! then throws.
        Text(
            banner.createdAt?.formatDate()!!,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.textSecondary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * A single clickable question row with a fixed 52dp height: a 51dp content row plus the divider
 * below it.
 */
@Composable
fun QuestionItem(
    questionDataItem: QuestionsItem,
    onQuestionClick: (question: QuestionsItem) -> Unit,
) {
    // A rectangular card, so stacked rows join without rounded gaps between them.
    Card(
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // The click and ripple cover the full 52dp area, divider included.
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, color = Color.Gray),
                ) {
                    // Only the question itself is passed up; callers attach the title.
                    onQuestionClick(questionDataItem)
                },
        ) {
            Row(
                modifier = Modifier.height(51.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives the text all width left after the fixed 16 + 10 + 6 + 16 = 48dp
                // of spacers and arrow, keeping the arrow at the right edge.
                Text(
                    text = questionDataItem.name!!,
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.textQuestion),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(modifier = Modifier.width(10.dp))

                // The arrow has a fixed 6x11dp size, independent of the text length.
                Image(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "arrow",
                    modifier = Modifier.size(6.dp, 11.dp),
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The divider is inset 16dp on both sides, so neighbouring rows look separated without
            // lines meeting the card edges.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = colorResource(R.color.textDisabled)
            )
        }
    }
}
