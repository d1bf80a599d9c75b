/*
 * Opens the bottom sheet menu for one comment in the list. Each call stores the tapped comment,
 * this handler's fixed list index and the menu type in shared state. It then shows the sheet, and
 * the sheet effects later read those values.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuActionHandler(
    private val coroutineScope: CoroutineScope,
    private val index: Int,
    private val bottomSheetState: ModalBottomSheetState,
    private val currentCommentData: MutableState<CommentDataItem>,
    private val currentCommentIndex: MutableState<Int>,
    private val menuType: MutableState<BottomMenuType>
) : (BottomMenuType, CommentDataItem) -> Unit {
    override operator fun invoke(menu: BottomMenuType, commentsOpenData: CommentDataItem) {
        // show() suspends, so the work runs in a launched coroutine and invoke returns at once.
        coroutineScope.launch {
            setSelectedCommentValue(currentCommentData, commentsOpenData)
            // index is fixed at construction, so each handler always records the same list
            // position.
            setTemporalDelete(currentCommentIndex, index)
            setBottomMenuValue(menuType, menu)
            // All three values are written before the sheet starts to appear.
            bottomSheetState.show()
        }
    }
}
