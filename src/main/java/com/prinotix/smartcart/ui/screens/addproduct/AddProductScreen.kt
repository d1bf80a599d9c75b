/*
 * Shows the add-product screen, picking the chooser view while the view model's state is Idle and
 * the product display once it is Content. Each callback starts a coroutine in the composition's
 * remembered scope that either sends a ProductEvent to the view model or moves the NavController.
 * Product data reaches the next destination under the "productInfo" key of a back-stack entry's
 * savedStateHandle, written just before navigating. A link passed in is sent to the view model
 * once, on first composition.
 */
package com.prinotix.smartcart.ui.screens.addproduct

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.prinotix.smartcart.ui.screens.addproduct.views.AddProductChoose
import com.prinotix.smartcart.ui.screens.addproduct.views.AddProductDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ProductInfo
import app.ui.product.AddProductState
import app.ui.product.ProductEvent

@Composable
fun AddProductScreen(
    addProductViewModel: AddProductViewModel,
    navController: NavController,
    productLink: String?
) {
    val scope = rememberCoroutineScope()
    // collectAsState triggers recomposition on every new state, so the when below re-runs and
    // swaps views as the view model moves between Idle and Content.
    val addProductState = addProductViewModel.addProductState.collectAsState().value
    when (addProductState) {
        is AddProductState.Idle -> AddProductChoose(
            onAddProductClick = { sendRetry(scope, addProductViewModel) },
            onCreateClick = { navigateToCreateCollection(scope, navController) },
            onCancelClick = { navigateToFeed(scope, navController) }
        )
        is AddProductState.Content -> AddProductDisplay(
            addProductState = addProductState,
            onCancelClick = { sendCancel(scope, addProductViewModel) },
            onProductLink = { link -> sendProductLink(scope, addProductViewModel, link) },
            // Hands the product info over through the current entry's savedStateHandle, then opens "SaveItem".
            onNextClick = { saveProductInfo(scope, navController, addProductState) }
        )
    }

    // this allows the product url to be processed when this function is run first.
    LaunchedEffect(Unit) {
        // Skip a missing link, also when it came through as the text "null".
        if(productLink != null && productLink != "null"){
            scope.launch {
                addProductViewModel.dispatchEvent(ProductEvent.GetProductInfo(productLink))
            }
        }
    }
}


/**
 * The Idle screen's add button sends OpenAppProduct, not a product link.
 */
private fun sendRetry(scope: CoroutineScope, viewModel: AddProductViewModel) {
    scope.launch {
        viewModel.dispatchEvent(ProductEvent.OpenAppProduct)
    }
}

/**
 * The pop runs first, so the empty ProductInfo is written to the entry under this screen, and
 * CreateCollection replaces this screen rather than stacking on it.
 */
private fun navigateToCreateCollection(scope: CoroutineScope, navController: NavController) {
    scope.launch {
        navController.popBackStack()
        navController.currentBackStackEntry?.savedStateHandle?.set("productInfo", ProductInfo())
        navController.navigate("CreateCollection")
    }
}

/**
 * getBackStackEntry throws IllegalArgumentException when no "Feed" entry exists, which selects a
 * fresh navigate; otherwise only this one entry is popped.
 */
private fun navigateToFeed(scope: CoroutineScope, navController: NavController) {
    scope.launch {
        try {
            navController.getBackStackEntry("Feed")
            navController.popBackStack()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            navController.navigate("Feed")
        }
    }
}

private fun sendCancel(scope: CoroutineScope, viewModel: AddProductViewModel) {
    scope.launch {
        viewModel.dispatchEvent(ProductEvent.Cancel)
    }
}

private fun sendProductLink(scope: CoroutineScope, viewModel: AddProductViewModel, link: String) {
    scope.launch {
        viewModel.dispatchEvent(ProductEvent.GetProductInfo(link))
    }
}

/**
 * Nothing is popped here, so the value sits on this screen's own entry, which becomes the previous
 * entry once SaveItem is on top.
 */
private fun saveProductInfo(scope: CoroutineScope, navController: NavController, addProductState: AddProductState) {
    scope.launch {
        // The cast holds only because this is called from the Content branch; any other state
        // throws ClassCastException.
        navController.currentBackStackEntry?.savedStateHandle?.set("productInfo", (addProductState as AddProductState.Content).data)
        navController.navigate("SaveItem")
    }
}
