/*
 * Shows the search screen: a top bar, then either the search history or the search results, inside
 * a modal bottom sheet with save, share, copy and close actions for one product. Searching,
 * paging, history edits and clearing are all passed back to the caller through the lambdas. The
 * function keeps only UI state of its own: the sheet state, the copy snackbar flag and the product
 * the sheet acts on. Tapping a product's menu stores that product and opens the sheet, and each
 * sheet action first hides the sheet and then uses the stored product. Saving an item or opening a
 * collection puts data on the current back stack entry's saved state handle before navigating.
 */
package com.prinotix.smartcart.ui.screens.search.views

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuActions
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import app.common.toSearchPreview
import app.search.SearchState
import kotlinx.coroutines.flow.StateFlow
import utils.copyToClipboard
import kotlinx.coroutines.launch

/**
 * Which list shows depends only on searchState: while its history is non-empty the history list
 * replaces the results, so results appear only once history is empty.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SearchDisplay(
    navController: NavController,
    onChangeScrollPosition: (Int) -> Unit,
    collectionList: StateFlow<List<SearchCollectionData>>,
    searchState: SearchState.Input,
    onValueSearch: (String) -> Unit,
    onClose: () -> Unit,
    onShowProductsClick: () -> Unit,
    onClearSearch: () -> Unit,
    deleteHistoryItem: (SearchEntity) -> Unit,
    deleteSearchHistory: () -> Unit,
    onTriggerNextPage: () -> Unit,
    onSearchItemClick: (SearchProduct) -> Unit
) {

    // Click callbacks are not suspend functions, so sheet show and hide calls are launched in this
    // scope, which is cancelled when the composable leaves composition.
    val scope = rememberCoroutineScope()

    // Starts hidden; only the product menu click opens it.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )

    // Set by the copy action and cleared only by the snackbar timer below.
    val showCopySnackBar = remember {
        mutableStateOf(false)
    }

    // Needed by shareLink and copyToClipboard, which run outside composition inside launched
    // coroutines.
    val context = LocalContext.current

    // Product the actions sheet works on; remembered, so it outlives the recomposition show() causes
    var currentProduct by remember { mutableStateOf(SearchProduct()) }

    // The sheet is drawn over the whole screen content passed as the trailing lambda.
    ModalBottomSheetLayout(
        sheetContent = {
            BottomMenuActions(
                onSaveClick = {
                    scope.launch {
                        // hide() suspends, so the navigation below runs only after it returns.
                        sheetState.hide()

                        navController.apply {
                            // Stored on this screen's entry under "productInfo", which becomes the
                            // previous entry once SaveItem is pushed, so the destination has to
                            // read it from there.
                            currentBackStackEntry?.savedStateHandle?.set("productInfo", currentProduct.toSearchPreview())
                            navigate("SaveItem")
                        }
                    }
                },
                onShareClick = {
                    scope.launch {
                        sheetState.hide()
                        // Uses the product stored at the last menu click, not a value captured
                        // when the sheet was composed.
                        shareLink(context, currentProduct.link!!)
                    }
                },
                onCopyClick = {
                    scope.launch {
                        sheetState.hide()
                        // Setting the flag composes the snackbar and starts its timer. The copy
                        // itself happens right after, in the same coroutine.
                        showCopySnackBar.value = true
                        copyToClipboard(context, currentProduct.link!!)
                    }
                },
                onCloseClick = {
                    scope.launch {
                        sheetState.hide()
                    }
                }

            )
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        sheetElevation = 4.dp,
        sheetBackgroundColor = Color.White
    ) {

        // Main Scaffold
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) { paddingValues ->

            Box(Modifier) {
                // Holds the top bar and exactly one of the two lists below it.
                Column(
                    modifier = Modifier
                        .scrollable(rememberScrollState(), Orientation.Vertical)
                ) {
                    SearchTopBar(
                        onValueSearch = onValueSearch,
                        onClose = onClose,
                        onClearSearch = onClearSearch,
                        searchState = searchState
                    )
                    // Tapping a history entry runs onValueSearch with that entry, so it behaves
                    // the same as typing the query.
                    if (searchState.history.isNotEmpty()) {
                        HistoryList(
                            historyList = searchState.history,
                            onHistoryItemClick = onValueSearch,
                            removeHistoryItem = deleteHistoryItem,
                            clearSearchHistory = deleteSearchHistory
                        )
                    } else {
                        // listIndex is passed as the starting page, and scroll changes are
                        // reported through onChangeScrollPosition, so the caller can keep the
                        // position across recompositions.
                        SearchList(
                            onChangeScrollPosition = onChangeScrollPosition,
                            page = searchState.listIndex,
                            onShowProductsClick = onShowProductsClick,
                            collectionList = collectionList,
                            searchState = searchState,
                            onTriggerNextPage = onTriggerNextPage,
                            onProductMenuClick = { product ->
                                scope.launch {
                                    // The sheet actions below act on this product.
                                    currentProduct = product
                                    sheetState.show()
                                }
                            },
                            onSearchItemClick = onSearchItemClick,
                            onCollectionClick = { collection ->
                                scope.launch {
                                    // Both ids are turned into strings because CollectionItem
                                    // takes them as strings.
                                    val collectionData = CollectionItem(
                                        userId = collection.userId.toString(),
                                        collectionId = collection.id.toString()
                                    )
                                    navController.apply {
                                        // As with SaveItem, the data sits on this screen's entry
                                        // under "collections_open_data" for the Collections
                                        // destination to read.
                                        currentBackStackEntry?.savedStateHandle?.set(
                                            "collections_open_data",
                                            collectionData
                                        )
                                        navigate("Collections")
                                    }
                                }
                            }
                        )
                    }
                }

                // The snackbar and its timer effect exist only while the flag is true. When it
                // turns false, both leave composition.
                if (showCopySnackBar.value) {
                    Snackbar(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 30.dp)
                    ) {
                        Text(text = stringResource(R.string.link_copied))
                    }
                    // One four-second timer runs while the snackbar shows, and it is cancelled when
                    // the snackbar leaves; when it finishes it clears the flag and hides the snackbar.
                    DisposableEffect(Unit) {
                        // Runs for 4000 ms with 1000 ms ticks, and the ticks do nothing. Because
                        // the effect is keyed on Unit and the flag is already true, a second copy
                        // within those four seconds does not restart the timer: the snackbar still
                        // hides four seconds after the first copy.
                        val timer = object : CountDownTimer(4000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                showCopySnackBar.value = false
                            }
                        }.start()
                        // Cancelling stops onFinish from running after the snackbar is gone, for
                        // example when the screen is disposed before four seconds pass.
                        onDispose { timer.cancel() }
                    }
                }
            }
        }
    }
}
