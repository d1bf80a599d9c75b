/*
 * Draws a flat, lazily composed list of collections, one text row per entry with a divider under
 * it, and passes taps up to the caller without acting on them. The list and the edit flag come
 * from the caller, and nothing is kept between recompositions.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem

/**
 * The user's collections as rows of name and product count; a tap hands the collection and its
 * type to onItemClick, unless the list is being edited.
 */
@Composable
fun collectionsList(
    list: List<MyCollectionDataItem>,
    isEditMode: Boolean,
    onItemClick: (String, MyCollectionDataItem) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Each entry is a column of name and count followed by a Divider, so the last row also
        // ends with a divider.
        items(list) { collection ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isEditMode) { onItemClick(collection.type, collection) }
                    .padding(vertical = 12.dp)
            ) {
                // A null name shows as an empty line. The count under it is the size of items, so
                // a collection of 3 products shows "3".
                Text(collection.name.orEmpty(), style = MaterialTheme.typography.body1)
                Text("${collection.items.size}", color = Color.Gray, style = MaterialTheme.typography.caption)
            }
            Divider()
        }
    }
}
