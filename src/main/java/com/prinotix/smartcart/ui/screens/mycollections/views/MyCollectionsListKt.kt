/*
 * Shows the collections in a two-column vertical grid with 10 dp gaps, driven by the caller's grid
 * state. When canLoadMore is true, a full-width header comes first. One cell per list entry
 * follows, each rendered by GridItemContent, which also reports scroll position and asks for more
 * pages while composing. GridItemKeyLookup supplies the content type, which is null for every
 * entry.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem

/**
 * Used both for the grid columns and for the header span, so the header always fills exactly one
 * row.
 */
private const val CELL_COUNT = 2

@Composable
fun MyCollectionsList(
        modifier: Modifier = Modifier,
        list: List<MyCollectionDataItem>,
        onChangeScrollPosition: (Int) -> Unit,
        page: Int,
        isLoading: Boolean = false,
        canLoadMore: Boolean = true,
        onTriggerNextPage: () -> Unit,
        onRefresh: () -> Unit = {},
        gridState: LazyGridState = rememberLazyGridState(),
        onNextAction: () -> Unit = {},
        onStartAction: () -> Unit = {},
        onEndAction: () -> Unit = {},
        onItemClick: (String, MyCollectionDataItem) -> Unit,
) {
    Column {
        // The caller's modifier goes on the grid, not on the outer Column.
        LazyVerticalGrid(
                columns = GridCells.Fixed(CELL_COUNT),
                modifier = modifier,
                state = gridState,
                contentPadding = PaddingValues(
                        top = 6.dp,
                        bottom = 16.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            buildGridContent(
                    canLoadMore, list,
                    onRefresh, onNextAction,
                    onStartAction, onEndAction,
                    onChangeScrollPosition, page,
                    isLoading, onTriggerNextPage, onItemClick,
            )
        }
    }
}

private fun LazyGridScope.buildGridContent(
        showHeader: Boolean,
        list: List<MyCollectionDataItem>,
        onRefresh: () -> Unit,
        onNextAction: () -> Unit,
        onStartAction: () -> Unit,
        onEndAction: () -> Unit,
        onChangeScrollPosition: (Int) -> Unit,
        page: Int,
        isLoading: Boolean,
        onTriggerNextPage: () -> Unit,
        onItemClick: (String, MyCollectionDataItem) -> Unit,
) {
    // The header appears only while canLoadMore is true, passed in here as showHeader.
    if (showHeader) {
        item(span = span) {
            MyCollectionFirstItem(false, onRefresh, onNextAction, onStartAction, onEndAction)
        }
    }
    // All cells in this build share this one instance, which holds the page and isLoading values
    // from this composition.
    val gridItemContent = GridItemContent(
            list, onChangeScrollPosition, page,
            isLoading, onTriggerNextPage,
            onItemClick,
    )
    // When the header is shown it takes grid index 0, but renderItem gets list indices from 0 to
    // list.size - 1, so reported scroll positions never count the header.
    items(
            count = list.size,
            contentType = GridItemKeyLookup(list)::itemKey,
            itemContent = { index -> with(gridItemContent) { renderItem(index) } }
    )
}

/**
 * Spans CELL_COUNT columns, which is the whole row.
 */
private val span: (LazyGridItemSpanScope.() -> GridItemSpan) = {
    GridItemSpan(CELL_COUNT)
}
