/*
 * Callable that opens the comment bottom sheet for one answer row, using the row index it captured
 * at construction. On each call it writes the answer, that index and the menu type into shared
 * state, and then shows the sheet.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CommentMenuCallback(
    private val coroutineScope: CoroutineScope,
    private val index: Int,
    private val bottomSheetState: ModalBottomSheetState,
    private val currentAnswerData: MutableState<AnswerDataItem>,
    private val currentAnswerIndex: MutableState<Int>,
    private val menuType: MutableState<BottomMenuType>
) : (BottomMenuType, AnswerDataItem) -> Unit {
    fun openCommentMenu(menu: BottomMenuType, commentsOpenData: AnswerDataItem) {
        // show() is a suspend call, so it has to run in a launched coroutine. The state writes
        // come first so the sheet opens with the new content.
        coroutineScope.launch {
            currentAnswerData.value = commentsOpenData
            currentAnswerIndex.value = index
            menuType.value = menu
            bottomSheetState.show()
        }
    }

    override fun invoke(menu: BottomMenuType, commentsOpenData: AnswerDataItem) {
        openCommentMenu(menu, commentsOpenData)
    }
}
