/*
 * Turns taps and long presses on a rendered answer's text into callbacks. detectTapGestures sends
 * long presses to showCommentsMenu and single taps to handleAnnotatedTagClicks. Both first read
 * the shared layoutResult state, so gestures do nothing until the text has been laid out and that
 * state holds a result. A long press picks one of two bottom-menu types by comparing the answer
 * author's id with the id stored in AppPreferences. A tap finds the character under the finger and
 * fires callbacks for any "name", "recipient" or "comment" annotations that cover it.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import app.prefs.AppPreferences

private class AnswerPointerInputHandler(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val onLongAnswerClick: (BottomMenuType, AnswerDataItem) -> Unit,
    private val answerDataItem: AnswerDataItem,
    private val annotatedString: AnnotatedString,
    private val onAnswerClick: (AnswerDataItem) -> Unit,
    private val onProfileClick: (Int) -> Unit,
) : PointerInputEventHandler {

    /**
     * detectTapGestures suspends for as long as the pointer-input coroutine runs, handling one
     * gesture after another.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = { tapPosition ->
                this@AnswerPointerInputHandler.showCommentsMenu(
                    layoutResult,
                    onLongAnswerClick,
                    answerDataItem,
                    tapPosition
                )
            },
            onTap = { tapPosition ->
                this@AnswerPointerInputHandler.handleAnnotatedTagClicks(
                    layoutResult,
                    annotatedString,
                    onAnswerClick,
                    answerDataItem,
                    onProfileClick,
                    tapPosition
                )
            }
        )
    }

    private fun showCommentsMenu(
        layoutResult: MutableState<TextLayoutResult?>,
        onLongAnswerClick: (BottomMenuType, AnswerDataItem) -> Unit,
        answerDataItem: AnswerDataItem,
        tapPosition: Offset
    ) {
        if (layoutResult.value != null) {
            val id = answerDataItem.user?.id
            // When the author id and the stored id are both null, null == null is true and the
            // own-comments menu is chosen.
            val myId = AppPreferences().getUserId()?.toInt()
            val menuType = when (id == myId) {
                true -> BottomMenuType.BottomMenuMyComments
                false -> BottomMenuType.BottomMenuComments
            }
            onLongAnswerClick(
                menuType,
                answerDataItem
            )
        }
    }

    private fun handleAnnotatedTagClicks(
        layoutResult: MutableState<TextLayoutResult?>,
        annotatedString: AnnotatedString,
        onAnswerClick: (AnswerDataItem) -> Unit,
        answerDataItem: AnswerDataItem,
        onProfileClick: (Int) -> Unit,
        tapPosition: Offset
    ) {
        // getOffsetForPosition maps the tap to a character index. Because start and end are equal,
        // only annotations whose range covers that index match: a "name" span over characters 0 to
        // 5 matches a tap on index 3.
        layoutResult.value?.let { layoutResult ->
            if (annotatedString.getStringAnnotations(
                    tag = "name",
                    start = layoutResult.getOffsetForPosition(tapPosition),
                    end = layoutResult.getOffsetForPosition(tapPosition)
                )
                    .firstOrNull() != null
            ) {
                onAnswerClick(answerDataItem)
            }
            if (annotatedString.getStringAnnotations(
                    tag = "recipient",
                    start = layoutResult.getOffsetForPosition(tapPosition),
                    end = layoutResult.getOffsetForPosition(tapPosition)
                )
                    .firstOrNull() != null
            ) {
                // recipient must be non-null whenever a "recipient" annotation lies under the tap,
                // or this throws.
                onProfileClick(answerDataItem.recipient!!.id)
            }
            if (annotatedString.getStringAnnotations(
                    tag = "comment",
                    start = layoutResult.getOffsetForPosition(tapPosition),
                    end = layoutResult.getOffsetForPosition(tapPosition)
                )
                    .firstOrNull() != null
            ) {
                onAnswerClick(answerDataItem)
            }
        }
    }
}
