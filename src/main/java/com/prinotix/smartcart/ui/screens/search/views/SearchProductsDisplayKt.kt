/*
 * Shows paginated search results as a two-column grid inside a modal bottom sheet layout. Tapping
 * a product's menu stores that product in remembered state and opens the sheet. The sheet's save,
 * share, copy and close actions each hide the sheet before acting on that product. Each grid item
 * as it is composed reports its index and may ask for the next page. A full-width spinner row is
 * added while more results exist. Copying a link shows a snack bar that a CopySnackBarTimer hides
 * after four seconds.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuActions
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.common.toFeedProductFromSearch
import app.common.toSearchPreview
import app.search.SearchState
import utils.copyToClipboard

/**
 * The paging check treats page as a count of 30-item pages. nextPage from the current results is
 * passed back through onTriggerNextPage.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("LongMethod")
@Composable
fun SearchProductsDisplay(
    searchState: SearchState.Results,
    onClose: () -> Unit,
    onChangeScrollPosition: (Int) -> Unit,
    page: Int,
    onTriggerNextPage: (String) -> Unit,
    list: StateFlow<List<SearchProduct>>,
    navController: NavController
) {
    // Coroutines launched from this scope are cancelled when this composable leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden and is opened only from a product's menu click.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // Read below to decide whether the snack bar is shown, and reset to false by
    // CopySnackBarTimer.
    val showCopySnackBar = remember { mutableStateOf(false) }
    // Product the bottom sheet actions apply to; remembered, so it outlives the sheet's recomposition
    var currentProduct by remember { mutableStateOf(SearchProduct()) }
    val context = LocalContext.current

    ModalBottomSheetLayout(
        sheetContent = {
            BottomMenuActions(
                onSaveClick = {
                    coroutineScope.launch {
                        // hide() suspends, so the saved state and navigation below happen only
                        // after it returns.
                        bottomSheetState.hide()
                        // Stored on the current back stack entry before navigating, so the
                        // "SaveItem" destination can read it under the "productInfo" key.
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            "productInfo", currentProduct.toSearchPreview()
                        )
                        navController.navigate("SaveItem")
                    }
                }, onShareClick = {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        // Needs the product to have a non-null link.
                        shareLink(context, currentProduct.link!!)
                    }
                }, onCopyClick = {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        // The flag is set before copying, so the snack bar appears on the next
                        // recomposition.
                        showCopySnackBar.value = true
                        copyToClipboard(context, currentProduct.link!!)
                    }
                }, onCloseClick = remember(coroutineScope, bottomSheetState) {
                    {
                        // The close lambda is remembered with the scope and sheet state as keys,
                        // so recompositions reuse one instance unless either changes.
                        coroutineScope.launch {
                            bottomSheetState.hide()
                        }
                    }
                }
            )
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 14.dp,
            topEnd = 14.dp
        ),
        sheetElevation = 4.dp,
        sheetBackgroundColor = Color.Transparent
    ) {
        // The Box lets the snack bar overlay the column, aligned to its bottom edge.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // The close icon in the top bar calls the same onClose as the system back handler.
                SearchProductsTopBar(onClose)
                // The grid has CELL_COUNT columns, and the footer spinner spans all of them.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(CELL_COUNT),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {

                    // The list is read once per composition of the grid content, and its items are
                    // what the grid shows.
                    val items = list.value
                    // onChangeScrollPosition gets each index as its item is composed, so it
                    // follows the items the grid has laid out.
                    itemsIndexed(items) { index, product ->
                        onChangeScrollPosition(index)
                        // Worked example: with page = 2 the threshold is 60. Index 59 gives 60 >=
                        // 60 and triggers a load, while index 58 does not. Every item at or past
                        // the threshold that is composed while isLoading is false calls
                        // onTriggerNextPage again.
                        if ((index + 1) >= (page * 30) && !searchState.isLoading) {
                            onTriggerNextPage(searchState.data.nextPage)
                        }
                        // The menu click opens the sheet for this product, and the item click
                        // opens the product screen.
                        SearchGridItem(
                            searchProductData = product,
                            onProductMenuClick = {
                                coroutineScope.launch {
                                    // Set before show() so the sheet actions below read the
                                    // product that opened it.
                                    currentProduct = it
                                    bottomSheetState.show()
                                }
                            },
                            onItemClick = remember(coroutineScope, navController) {
                                {
                                    // The converted product is stored under "product_data_item" on
                                    // the current back stack entry before navigating to "Product",
                                    // so that destination can read it.
                                    coroutineScope.launch {
                                        navController.currentBackStackEntry?.savedStateHandle?.set(
                                            "product_data_item",
                                            it.toFeedProductFromSearch()
                                        )
                                        navController.navigate("Product")
                                    }
                                }
                            }
                        )
                    }
                    // The loading row is added only while searchState reports more results. The
                    // span makes it take a full row.
                    if (searchState.hasMore) {
                        item(span = span) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
                // System back closes the search the same way the top bar's close icon does.
                BackHandler {
                    onClose()
                }
            }
            // When the flag turns false, this block leaves the composition and its effect is
            // disposed.
            if (showCopySnackBar.value) {
                Snackbar(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 30.dp)
                ) {
                    Text(text = "Link copied")
                }
                // One timer runs while the snack bar is visible, cancelled when it leaves; it sets the
                // flag to false after four seconds.
                DisposableEffect(Unit) {
                    // start() returns the timer itself, so it can be cancelled on dispose.
                    val timer = CopySnackBarTimer(showCopySnackBar).start()
                    onDispose { timer.cancel() }
                }
            }
        }
    }
}

/**
 * Sets both the grid's column count and the width of the footer span.
 */
private const val CELL_COUNT = 2
/**
 * Makes an item take up all CELL_COUNT columns, which gives it a full row.
 */
private val span: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(CELL_COUNT)
}

/**
 * A 56 dp bar with the close icon at the start and the title centred.
 */
@Composable
fun SearchProductsTopBar(onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        // The whole padded icon is clickable and calls onClose.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "close_products_search",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable { onClose() },
            tint = Color.DarkGray
        )
        // The title comes from string resources, drawn bold in black at 16 sp.
        Text(
            text = stringResource(id = R.string.products),
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
