/*
 * Builds the search results screen as one vertical lazy list: an optional header, a block of
 * matching products, then the matching collections laid out two per row. Product and collection
 * data come from the caller. The products come from the SearchState.Input snapshot, and the
 * collections from the current value of a StateFlow. Taps, menu clicks and the "show products"
 * button are passed back through callbacks. As collection rows are composed, the position is
 * reported and, past a page-based threshold, more results are requested unless a preload is
 * already running.
 */
package com.prinotix.smartcart.ui.screens.search.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.search.SearchState

@Composable
fun SearchList(
    onChangeScrollPosition: (Int) -> Unit,
    page: Int,
    onTriggerNextPage: (() -> Unit),
    collectionList: StateFlow<List<SearchCollectionData>>,
    searchState: SearchState.Input,
    onShowProductsClick: () -> Unit,
    onProductMenuClick: (SearchProduct) -> Unit,
    onSearchItemClick: (SearchProduct) -> Unit,
    onCollectionClick: (SearchCollectionData) -> Unit
) {
    // The strings are resolved here, during composition, because stringResource is composable and
    // cannot be called from inside the LazyColumn builder.
    val searchFor = stringResource(id = R.string.products)
    val collections = stringResource(id = R.string.collections)
    // Half the screen width in dp, using integer division, so a 411 dp screen gives 205. Each
    // product card is given this width.
    val itemWidth = LocalConfiguration.current.screenWidthDp / 2
    // The scope belongs to this composition, so a launched coroutine is cancelled when SearchList
    // leaves the screen.
    val scope = rememberCoroutineScope()


    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The header is a separate list item that is only added when the state asks for it.
        if (searchState.showHeader) {
            item(content = SearchListComposables.itemLambda)
        }

        // The whole product block is a single item of the outer list. The nested LazyRow scrolls
        // sideways inside it.
        item {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The title and its spacer only appear when there are products. With none, this
                // item holds just an empty row.
                if (searchState.products.isNotEmpty()) {
                    Text(
                        text = searchFor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF000000),
                        modifier = Modifier
                            .fillMaxWidth()
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                }

                // This row is always composed, even when the products list is empty.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    val products = searchState.products
                    items(products) { product ->
                        SearchProductItem(product, onProductMenuClick, itemWidth, onSearchItemClick)
                    }
                }

                if (searchState.products.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(10.dp))

                    // The button is shown under the same condition as the title, so it never
                    // appears without products.
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                onShowProductsClick.invoke()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        content = SearchListComposables.outlinedButtonLambda
                    )
                }
            }
        }

        // This reads the StateFlow's current value at build time. The heading is only added when
        // at least one collection exists.
        if (collectionList.value.isNotEmpty()) {
            item {
                Text(
                    text = collections,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF000000),
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }


        try {
            // This logs the collection count at error level each time the list content is rebuilt.
            Log.e("COLL_SIZE", "${collectionList.value.size}")

            // Rows of two collections; the last row may hold only one
            val chunkedList =
                collectionList.value.windowed(2, 2, true)

            // This lambda runs each time a row is composed; onChangeScrollPosition receives the
            // index of the row's last collection, not the row index.
            itemsIndexed(chunkedList) { index, item ->

                onChangeScrollPosition(index * 2 + item.size - 1)

                Log.e("index", index.toString())
                Log.e("page", page.toString())
                Log.e("searchState.preload", searchState.preload.toString())

                // Load the next page once the end of the loaded rows is reached
                if (index * 2 + item.size >= (page * 15) && !searchState.preload) {
                    // The threshold is in collections. With page 2, the row holding the 30th
                    // collection requests more. The preload flag stops repeat requests.
                    onTriggerNextPage.invoke()
                }

                // The two halves are given equal weight, so each collection takes half the row
                // minus the 10 dp gap.
                Row(modifier = Modifier) {

                    Box(modifier = Modifier.weight(1f)) {
                        // A collection with no products leaves its box empty, which keeps the
                        // two-column grid aligned.
                        if (item[0].products.isNotEmpty())
                            SearchCollectionItem(item[0], onCollectionClick)
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Box(modifier = Modifier.weight(1f)) {
                        // The size check covers the short last row. With 5 collections the rows
                        // are [0,1], [2,3] and [4], so the third row's right box stays empty.
                        if (item.size > 1 && item[1].products.isNotEmpty())
                            SearchCollectionItem(item[1], onCollectionClick)
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // An IndexOutOfBoundsException thrown in the try block is printed rather than
            // rethrown.
            e.printStackTrace()
        }
    }
}
