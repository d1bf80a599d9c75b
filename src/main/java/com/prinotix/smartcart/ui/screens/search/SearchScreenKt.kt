/*
 * Renders the search flow by watching the view model's search state and picking either the query
 * and history input display or the product results display. Each user action from either display
 * is sent to the view model as a SearchAction event. The view model then updates the state flow,
 * and that update decides which branch is composed next. Paging requests and product navigation
 * run in a coroutine scope tied to this composable.
 */
package com.prinotix.smartcart.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.prinotix.smartcart.ui.screens.search.views.SearchDisplay
import com.prinotix.smartcart.ui.screens.search.views.SearchProductsDisplay
import app.search.SearchAction
import app.search.SearchState
import kotlinx.coroutines.launch
import app.common.toFeedProductFromSearch

@Composable
fun SearchScreen(
    navController: NavController,
    searchViewModel: SearchViewModel
) {
    // collectAsState recomposes this function on every new state the view model emits, so a
    // dispatched action shows up here only through that flow.
    val searchState by searchViewModel.searchState.collectAsState()
    val scope = rememberCoroutineScope()

    // Binding the state to a local val allows the smart cast to Input or Results in each branch,
    // which a delegated property would not allow; any other state composes nothing.
    when (val state = searchState) {
        is SearchState.Input -> {
            SearchDisplay(
                navController = navController,
                onChangeScrollPosition = searchViewModel::updateCollectionListScrollPosition,
                collectionList = searchViewModel.collectionList,
                searchState = state,
                onValueSearch = { query ->
                    searchViewModel.dispatchEvent(SearchAction.ValueSearch(query))
                },
                onClose = {
                    navController.navigateUp()
                },
                onClearSearch = {
                    searchViewModel.dispatchEvent(SearchAction.ClearSearch)
                },
                deleteSearchHistory = {
                    searchViewModel.dispatchEvent(SearchAction.DeleteSearchHistory)
                },
                deleteHistoryItem = { entity ->
                    searchViewModel.dispatchEvent(SearchAction.DeleteHistoryItem(entity))
                },
                onShowProductsClick = {
                    searchViewModel.dispatchEvent(SearchAction.ShowAllProducts)
                },
                onTriggerNextPage = {
                    scope.launch {
                        searchViewModel.dispatchEvent(SearchAction.NextCollectionPage)
                    }

                },
                onSearchItemClick = { product ->
                    scope.launch {
                        // Hand the selected product to the product screen via the saved state
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            "product_data_item",
                            product.toFeedProductFromSearch()
                        )
                        // The handle is written before navigate runs, so the product is stored on
                        // the search screen's back stack entry, not on the product screen's.
                        navController.navigate("Product")
                    }
                }
            )
        }
        is SearchState.Results -> {
            // Closing results dispatches CloseAllProducts instead of navigating up, so the screen
            // stays on this route and relies on the view model to switch the state back.
            SearchProductsDisplay(
                searchState = state,
                onClose = {
                    searchViewModel.dispatchEvent(SearchAction.CloseAllProducts)
                },
                onChangeScrollPosition = searchViewModel::updateProductListScrollPosition,
                page = state.page,
                onTriggerNextPage = {
                    scope.launch {
                        searchViewModel.dispatchEvent(SearchAction.NextProductPage)
                    }
                },
                list = searchViewModel.productList,
                navController = navController
            )
        }
        else -> {}
    }
}
