package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import kotlinx.coroutines.flow.FlowCollector

internal class PrefetchCollector(
    private val state: LazyListState,
    private val userCollectionData: UserCollectionData,
    private val itemHeight: MutableState<Int>,
) : FlowCollector<Int> {

    // Loads more once less than 3000 px of the item remain below the scroll offset.
    override suspend fun emit(value: Int) {
        // Example: height 5000 with offset 2500 leaves 2500, so more items load; the emitted value
        // itself is ignored and the offset is read again.
        if (itemHeight.getCounterValue() - state.firstVisibleItemScrollOffset < 3000) {
            userCollectionData.loadMoreItems()
        }
    }
}
