/*
 * Renders one row of a lazy comment list. It looks up the item by index, reports that index as the
 * scroll position, and may request the next page. It then wraps the menu, comment-click and like
 * callbacks in remembered handler objects and passes them to showCommentItem. The shared
 * MutableState fields are handed to those handlers, so the handlers read and write the state that
 * the screen holds.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import kotlinx.coroutines.CoroutineScope
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType

class CommentItemsRenderer(
  private val items: List<CommentDataItem>,
    private val onChangeScrollPosition: (Int) -> Unit,
    private val page: Int,
    private val hasNextPage: Boolean,
    private val onTriggerNextPage: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val onCommentClick: (CommentDataItem) -> Unit,
    private val onAnswerClick: (CommentDataItem) -> Unit,
    private val onLikeClick: (Int, Int, Int, Boolean) -> Unit,
    private val onProfileClick: (CommentDataItem) -> Unit,
    private val currentCommentData: MutableState<CommentDataItem>,
    private val currentCommentIndex: MutableState<Int>,
    private val menuType: MutableState<BottomMenuType>,
    private val inputText: MutableState<String>,
    private val showCancelDialog: MutableState<Boolean>
    ) {

    @Composable
    fun renderItem(lazyItemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items.
        val commentItem = items[index]
        onChangeScrollPosition(index)

        // Pages hold 10 items; load more when within 4 items of the end, while more may come
        if (index + 4 >= (page * 10) && hasNextPage) {
            onTriggerNextPage()
        }

        val menu = remember(coroutineScope, index, bottomSheetState) {
            MenuActionHandler(
                coroutineScope = coroutineScope,
                index = index,
                bottomSheetState = bottomSheetState,
                currentCommentData = currentCommentData,
                currentCommentIndex = currentCommentIndex,
                menuType = menuType
            )
        }

        // Keyed only on onCommentClick, so the inputText and showCancelDialog objects captured
        // when this is first built stay in use.
        val onCommentClick = remember(onCommentClick) {
            CommentClickHandler(
                onCommentClick = onCommentClick,
                inputText = inputText,
                showCancelDialog = showCancelDialog
            )
        }

        // Index is part of the key because the handler bakes the row index into every like
        // callback.
        val onLikeClick = remember(onLikeClick, index) {
            LikeClickHandler(
                onLikeClick = onLikeClick,
                index = index
            )
        }

        showCommentItem(
            commentItem = commentItem,
            menuAction = menu,
            onCommentClick = onCommentClick,
            onAnswerClick = onAnswerClick,
            onLikeClick = onLikeClick,
            onProfileClick = onProfileClick
        )
    }

}
