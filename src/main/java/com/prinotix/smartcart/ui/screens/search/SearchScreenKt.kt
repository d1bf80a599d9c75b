package com.prinotix.smartcart.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.prinotix.smartcart.ui.screens.search.views.SearchDisplay
import com.prinotix.smartcart.ui.screens.search.views.SearchProductsDisplay
import contract.SearchAction
import contract.SearchState
import kotlinx.coroutines.launch
import mappers.toFeedProductFromSearch

/**
 * All user actions become SearchAction events on the view model; only back and product navigation
 * are handled here.
 */
@Composable
fun SearchScreen(
    navController: NavController,
    searchViewModel: SearchViewModel
) {
    // Each new state emitted by the view model recomposes this screen and picks which display to
    // show.
    val searchState by searchViewModel.searchState.collectAsState()
    val scope = rememberCoroutineScope()

    // Binding the delegated state to a local val lets the branches smart-cast it to Collections or
    // Products, which a delegated property cannot be.
    when (val state = searchState) {
        is SearchState.Collections -> {
            SearchDisplay(
                navController = navController,
                collectionListScrollPosition = searchViewModel::collectionScrollPosition,
                collectionList = searchViewModel.collectionList,
                state = state,
                onQueryChanged = { query ->
                    searchViewModel.dispatchEvent(SearchAction.QueryChanged(query))
                },
                onDismiss = {
                    navController.navigateUp()
                },
                onClear = {
                    searchViewModel.dispatchEvent(SearchAction.ClearSearch)
                },
                onDeleteHistory = {
                    searchViewModel.dispatchEvent(SearchAction.DeleteHistory)
                },
                onEntityClick = { entity ->
                    searchViewModel.dispatchEvent(SearchAction.EntityClick(entity))
                },
                onShowAll = {
                    searchViewModel.dispatchEvent(SearchAction.ShowAll)
                },
                onFingerprintUpdate = {
                    scope.launch {
                        // The launch runs on the composition scope, so the dispatch is cancelled
                        // if the screen leaves composition.
                        searchViewModel.dispatchEvent(SearchAction.InitialLoad)
                    }

                },
                onProductItemClick = { product ->
                    scope.launch {
                        // Hand the selected product to the product screen via the saved state
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            "product_data_item",
                            product.toFeedProductFromSearch()
                        )
                        // The savedStateHandle entry is set on the current entry before
                        // navigating, so the product screen can read it from its previous back
                        // stack entry.
                        navController.navigate("Product")
                    }
                }
            )
        }
        is SearchState.Products -> {
            // The scroll position is passed both as the state's value and as a reference to the
            // view model property, so the display can restore it and write it back.
            SearchProductsDisplay(
                state = state,
                onCloseProducts = {
                    searchViewModel.dispatchEvent(SearchAction.CloseProducts)
                },
                productListScrollPosition = searchViewModel::productScrollPosition,
                scrollPosition = state.scrollPosition,
                onProductSearch = { productSearch ->
                    scope.launch {
                        searchViewModel.dispatchEvent(SearchAction.Search(productSearch))
                    }
                },
                productList = searchViewModel.productList,
                navController = navController
            )
        }
    }
}
