/*
 * Renders the saved search history as a header with a title and a clear-all action, followed by
 * one row per saved query. HistoryList holds no state and only forwards the three callbacks down
 * to the rows, so the caller owns the list and decides what tapping, removing or clearing does.
 * Each SearchHistoryItem splits its row into a tappable text area that reports the query string
 * and a close icon that reports the whole entity.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.search.SearchEntity

/**
 * The header is the first lazy item, so it scrolls away with the entries and is still shown when
 * historyList is empty; clearing stays available even with nothing to clear.
 */
@Composable
fun HistoryList(
    historyList: List<SearchEntity>,
    onHistoryItemClick: (query: String) -> Unit,
    removeHistoryItem: (item: SearchEntity) -> Unit,
    clearSearchHistory: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        LazyColumn {

            // Header: title on the left, "clear history" action on the right
            item {
                Box(
                    modifier = Modifier
                        .height(height = 52.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(id = R.string.txt_search_history),
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Color(0xFF000000),
                        fontSize = 14.sp
                    )
                    // Only this label is clickable, not the whole 52dp header, so taps on the
                    // title side do nothing.
                    Text(
                        text = stringResource(id = R.string.txt_clear_history),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable { clearSearchHistory() },
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // Rows keep the order of historyList; no key is given, so Compose tracks each row by
            // its index.
            items(historyList) { searchEntity ->
                SearchHistoryItem(
                    searchEntity,
                    onHistoryItemClick,
                    removeHistoryItem
                )
            }
        }
    }
}

/**
 * Tapping the text sends just the query string, while tapping the close icon sends the whole
 * entity to the removal callback.
 */
@Composable
fun SearchHistoryItem(
    searchEntity: SearchEntity,
    onHistoryItemClick: (query: String) -> Unit,
    removeHistoryItem: (item: SearchEntity) -> Unit
) {
    Row(
        modifier = Modifier.height(height = 46.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1F) gives this box the width the Row has left after the icon is measured, so the
        // text's click area stretches across the row and pushes the icon to the end.
        Box(
            modifier = Modifier
                .height(height = 46.dp)
                //TODO: Не понял я этот weight
                .weight(1F)
                .clickable { onHistoryItemClick(searchEntity.query) }
        ) {
            Text(
                text = searchEntity.query,
                modifier = Modifier.align(Alignment.CenterStart),
                color = Color(0xFF000000),
                fontSize = 14.sp
            )
        }

        // No padding or size modifier is applied, so the tap target is only the icon's own bounds.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "remove_search_query",
            modifier = Modifier.clickable { removeHistoryItem(searchEntity) },
            tint = Color.LightGray
        )
    }
}
