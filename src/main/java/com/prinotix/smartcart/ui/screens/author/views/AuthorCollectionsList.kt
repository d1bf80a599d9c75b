/*
 * Renders an author's collections as a two-column lazily loaded grid under one full-width header
 * cell. The header's shown and hidden callbacks are forwarded to the caller's second and third
 * actions. Each collection then fills one cell and reports clicks through onItemClick.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData

/**
 * Sets the grid's column count and the header's span, so the header always covers a whole row.
 */
private const val CELL_COUNT = 2

@Composable
fun AuthorCollectionsList(
    list: List<UserCollectionData>,
    onIndexChange: (Int) -> Unit = { _ -> },
    index: Int = 0,
    isLoading: Boolean = false,
    onFirstAction: () -> Unit = { },
    gridState: LazyGridState = rememberLazyGridState(),
    onItemClick: (UserCollectionData) -> Unit,
    onSecondAction: () -> Unit = { },
    onThirdAction: () -> Unit = { },
) {
    // The header item takes the full row of the grid
    val span: (LazyGridItemSpanScope) -> GridItemSpan = {
        GridItemSpan(CELL_COUNT)
    }
    // Paints the theme background and adds 16dp side padding around the grid.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 0.dp)
    ) {
        // When a caller passes its own gridState, the caller can keep or watch the scroll
        // position.
        LazyVerticalGrid(
            columns = GridCells.Fixed(CELL_COUNT),
            state = gridState,
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 6.dp,
                end = 0.dp,
                bottom = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item(span = span) {
                // onShown calls onSecondAction and onHide calls onThirdAction.
                AuthorCollectionFirstItem(
                    onShown = {
                        onSecondAction()
                    },
                    onHide = {
                        onThirdAction()
                    }
                )
            }
            // With a null span, each collection takes one cell, so five collections fill three
            // rows below the header, with one cell in the last row. The lambda's index is the
            // position in list, not the index parameter.
            items(
                count = list.size,
                span = null,
                itemContent = { index ->
                    val item = list[index]

                    if (item.items.isNotEmpty()) {
                        // A collection with no items still takes a grid slot but draws nothing.
                        AuthorCollectionItem(
                            userCollectionData = item,
                            onClick = onItemClick
                        )
                    }
                }
            )
        }
    }
}
