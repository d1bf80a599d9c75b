/*
 * Suspending opener for the bottom sheet on a comment rather than an answer. It converts the
 * comment into an answer model, stores that model with index 0 and the menu type, and then
 * suspends until the sheet is shown.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import mappers.toAnswerModel
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType

suspend fun CommentMenuOpenJob(
    commentDataItem: CommentDataItem,
    menu: BottomMenuType,
    bottomSheetState: ModalBottomSheetState,
    currentAnswerData: MutableState<AnswerDataItem>,
    currentAnswerIndex: MutableState<Int>,
    menuType: MutableState<BottomMenuType>
) {
    currentAnswerData.value = toAnswerModel(item = commentDataItem)
    currentAnswerIndex.value = 0
    menuType.value = menu
    bottomSheetState.show()
}
