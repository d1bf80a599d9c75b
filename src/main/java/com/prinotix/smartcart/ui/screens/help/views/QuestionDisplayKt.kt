/*
 * Shows one help question on a white surface: a toolbar titled with the theme name, then a
 * scrolling body with the question's name, its HTML answer and a feedback item. Back presses go to
 * onQuestionBackClick, which is also passed to ToolbarWithTitle. Link taps in the answer go out
 * through onLinkClick.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.HtmlText
import com.prinotix.smartcart.ui.screens.help.repository.QuestionsItem
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun QuestionDisplay(
    questionDataItem: QuestionsItem,
    themeName: String,
    onQuestionBackClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    Surface(
        color = Color.White
    ) {

        Column() {

            Spacer(modifier = Modifier.height(10.dp))
            ToolbarWithTitle(title = themeName, onQuestionBackClick)
            Spacer(modifier = Modifier.height(10.dp))

            // The remembered scroll state keeps the offset across recompositions. Only the inner
            // column scrolls, so the toolbar and the spacers above it stay fixed.
            val verticalScroll = rememberScrollState()

            Column(
                modifier = Modifier.verticalScroll(verticalScroll),
            ) {

                // The name here and the answer below are unwrapped with !!, so both must be
                // non-null, or composing this screen throws a NullPointerException.
                Text(
                    text = questionDataItem.name!!,
                    color = colorResource(id = R.color.text_color_header),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )

                Spacer(modifier = Modifier.height(12.dp))

                HtmlText(
                    description = questionDataItem.answer!!,
                    horizontalPadding = 16.dp,
                    onLinkClick = onLinkClick
                )

                FeedbackItem(onFeedbackClick = onFeedbackClick)
            }
        }
    }

    // Catches the system back press while this screen is composed and sends it to
    // onQuestionBackClick.
    BackHandler {
        onQuestionBackClick()
    }
}
