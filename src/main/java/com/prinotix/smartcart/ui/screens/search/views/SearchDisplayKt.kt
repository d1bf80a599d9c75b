package com.prinotix.smartcart.ui.screens.search.views

import Ea.u_2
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
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import com.prinotix.smartcart.ui.screens.commonviews.ActionsMenu
import com.prinotix.smartcart.ui.screens.mycollections.views.shareText
import common.toSearchPreview
import search.SearchContract.SearchState
import util.ClipboardUtils
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SearchDisplay(
    navController: NavController,
    onChangeScrollPosition: (Int) -> Unit,
    collectionList: u_2<List<SearchCollectionData>>,
    searchState: SearchState,
    onValueSearch: (String) -> Unit,
    onClose: () -> Unit,
    onShowProductsClick: () -> Unit,
    onClearSearch: () -> Unit,
    deleteHistoryItem: (SearchEntity) -> Unit,
    deleteSearchHistory: () -> Unit,
    onTriggerNextPage: () -> Unit,
    onSearchItemClick: (SearchProduct) -> Unit
) {

    val scope = rememberCoroutineScope()

    // The sheet starts hidden and opens only on a product click.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )

    // Remembered so the snackbar flag survives recomposition, unlike currentProduct.
    val showCopySnackBar = remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current

    // Product the actions sheet works on; a plain local, not remembered state
    var currentProduct = SearchProduct()

    ModalBottomSheetLayout(
        sheetContent = {
            ActionsMenu(
                onContinueItemClick = {
                    scope.launch {
                        // Each action hides the sheet first and suspends until the hide animation
                        // ends, so navigation, sharing and copying happen with the sheet already
                        // closed.
                        sheetState.hide()

                        navController.apply {
                            // The preview is put on the current entry's savedStateHandle before
                            // navigate(), so the "SaveItem" destination finds it as the previous
                            // entry's data; if there is no current entry, nothing is stored but
                            // navigation still runs.
                            currentBackStackEntry?.savedStateHandle?.set("productInfo", currentProduct.toSearchPreview())
                            navigate("SaveItem")
                        }
                    }
                },
                onContinueShareClick = {
                    scope.launch {
                        sheetState.hide()
                        // The product link is force-unwrapped, so a product with a null link
                        // throws here after the sheet has closed.
                        shareText(context, currentProduct.link!!)
                    }
                },
                onContinueCopyClick = {
                    scope.launch {
                        sheetState.hide()
                        showCopySnackBar.value = true
                        // The flag is set before copying, so the snackbar is requested even if the
                        // copy throws on a null link.
                        ClipboardUtils.copyToClipboard(context, currentProduct.link!!)
                    }
                },
                onCanselBtnClick = {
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
        sheetBackgroundColor = Color.j()
    ) {

        // Main Scaffold
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) { paddingValues ->

            Box(Modifier) {
                Column(
                    modifier = Modifier
                        .scrollable(rememberScrollState(), Orientation.Vertical)
                ) {
                    SearchTopBar(
                        onValueSearch = onValueSearch,
                        onClose = onClose,
                        onClearSearch = onClearSearch,
                        state = searchState
                    )
                    // A non-empty history takes the place of the results list entirely; results
                    // show only when the history is empty.
                    if (searchState.history.isNotEmpty()) {
                        showHistoryList(
                            history = searchState.history,
                            onValueSearch = onValueSearch,
                            clearSearch = deleteHistoryItem,
                            onDeleteHistory = deleteSearchHistory
                        )
                    } else {
                        SearchListContent(
                            listState = onChangeScrollPosition,
                            start = searchState.listIndex,
                            onShowProducts = onShowProductsClick,
                            collectionData = collectionList,
                            state = searchState,
                            onTriggerNextPage = onTriggerNextPage,
                            onProductClick = { product ->
                                scope.launch {
                                    // Reassigning this local only lasts until the next
                                    // recomposition resets it to an empty SearchProduct(), so the
                                    // sheet actions rely on no recomposition happening between the
                                    // click and their use of currentProduct.
                                    currentProduct = product
                                    // show() suspends until the sheet is expanded; it runs in the
                                    // remembered scope so it can be called from a click callback.
                                    sheetState.show()
                                }
                            },
                            onProductLongClick = onSearchItemClick,
                            onCollectionClick = { collection ->
                                scope.launch {
                                    // toString() on a null id or title gives the text "null" and
                                    // not an empty value, so the target screen gets a non-null
                                    // string either way.
                                    val collectionData = CollectionItem(
                                        id = collection.id.toString(),
                                        title = collection.title.toString()
                                    )
                                    navController.apply {
                                        // Same hand-off as the save flow: the collection is stored
                                        // under "collections_open_data" on the entry being left,
                                        // then "Collections" is pushed.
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

                // The snackbar is aligned to the bottom of the Box and drawn above the column,
                // with 30dp lifted off the bottom edge.
                if (showCopySnackBar.value) {
                    Snackbar(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.b())
                            .padding(bottom = 30.dp)
                    ) {
                    }
                    // A new four-second timer starts on every recomposition while the flag is
                    // true, and none is cancelled; the first one to finish clears the flag and
                    // hides the snackbar.
                    object : CountDownTimer(4000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            showCopySnackBar.value = false
                        }
                    }.start()
                }
            }
        }
    }
}
