/*
 * Renders one collection grid cell per index. Composing a cell also reports its index as the
 * scroll position and may ask for the next page. The item's own items list and its type decide
 * which view is drawn.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem

class GridItemContent(private val items: List<MyCollectionDataItem>,
                      private val onChangeScrollPosition: (Int) -> Unit,
                      private val page: Int,
                      private val isLoading: Boolean,
                      private val onTriggerNextPage: () -> Unit,
                      private val onItemClick: (String, MyCollectionDataItem) -> Unit) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        val item = items[index]
        onChangeScrollPosition(index)
        // Pages hold 20 items; reaching the last loaded one asks for the next page
        if ((index + 1) >= (page * 20)) {
            if (!isLoading) {
                onTriggerNextPage()
            }
        }

        // An item with an empty items list always gets the plain view with the extra true flag.
        if (item.items.isNotEmpty()) {
            if (item.type == "collection") {
                MyCollectionItem(item, onItemClick)
            } else {
                // A non-collection item needs at least three entries for the products view; with
                // one or two it falls back to the plain view.
                if (item.items.size >= 3) {
                    MyCollectionProductsItem(item, onItemClick)
                } else {
                    MyCollectionItem(item, onItemClick)
                }
            }
        } else {
            MyCollectionItem(item, onItemClick, true)
        }
    }

}
