/*
 * Adapts one answer row for a LazyColumn items call, taking the lazy scope, the index, the
 * composer and the change flags. Each call records the index as the scroll position, may request
 * the next page, then renders the row through AnswerDisplay.renderAnswerItem. The callback objects
 * are rebuilt for each index but share the screen's MutableState holders, so a menu tap or a reply
 * writes straight into state the screen reads.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.ui.screens.answer.AnswerScreenState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import kotlin.jvm.internal.Lambda

/**
 * Lambda адаптер для отображения комментария в LazyColumn.
 * Оборачивает вызовы AnswerDisplay.renderAnswerItem и управляет пагинацией.
 */
class AnswerItemContent(
    private val items: List<AnswerDataItem>,
    private val onChangeScrollPosition: (Int) -> Unit,
    private val page: Int,
    private val answerState: AnswerScreenState.ContentState,
    private val onTriggerNextPage: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val onLikeClick: (Int, Int, Boolean) -> Unit,
    private val onProfileClick: (String) -> Unit,
    private val currentAnswerData: MutableState<AnswerDataItem?>,
    private val currentAnswerIndex: MutableState<Int>,
    private val menuType: MutableState<Int>,
    private val inputText: MutableState<String>,
    private val showCancelDialog: MutableState<Boolean>,
    private val isAnswering: MutableState<Boolean>,
    private val answerName: MutableState<String>,
    private val inputFocused: MutableState<Boolean>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    
    override fun invoke(scope: LazyItemScope, index: Int, composerParam: Composer, changed: Int) {
        // The index must be within items, so the count given to the LazyColumn has to match this
        // list.
        val item = items[index]
        onChangeScrollPosition(index)
        // Requests more when the row is within four of page * 10. For example, page 2 gives 20, so
        // rows 16 and above trigger it. Nothing is requested while a load is in progress.
        if ((index + 4 >= page * 10) && (!answerState.isLoading) ) {
            onTriggerNextPage()
        }
        
        // The row is composed through the caller's composer.
        AnswerDisplay.renderAnswerItem(
            answerData = item,
            commentMenuCallback = CommentMenuCallback(
                coroutineScope = coroutineScope,
                index = index,
                bottomSheetState = bottomSheetState,
                currentAnswerData = currentAnswerData,
                currentAnswerIndex = currentAnswerIndex,
                menuType = menuType
            ),
            replyToCommentCallback = ReplyToCommentCallback(
                inputText = inputText,
                showCancelDialog = showCancelDialog,
                isAnswering = isAnswering,
                answerName = answerName,
                inputFocused = inputFocused
            ),
            likeClickAdapter = LikeClickAdapter(
                onLikeClick = onLikeClick,
                index = index
            ),
            onProfileClick = onProfileClick,
            composer = composerParam,
            changed = 384
        )
    }
}
