/*
 * Turns changes in the scroll offset into load-more checks run by PrefetchCollector.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData

internal class UserCollectionPrefetcher(
    private val state: LazyListState,
    private val userCollectionData: UserCollectionData,
    private val itemHeight: MutableState<Int>,
) {

    suspend fun prefetch() {
        // Suspends until its coroutine is cancelled; for example, a stored height of 5000 minus an
        // offset of 2500 leaves 2500, which is under 3000, so loadMoreItems runs.
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .collect(PrefetchCollector(state, userCollectionData, itemHeight))
    }

}
