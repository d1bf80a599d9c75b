/*
 * Renders the edit-product screen from the view model's state. Initial asks the view model to load
 * the given product, Loaded shows the form, and Saved navigates back.
 */
package com.prinotix.smartcart.ui.screens.editproduct

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import model.EditProductState
import model.ProductInfo
import app.editproduct.EditProductDisplay

/**
 * Shows the product it is given; Ready sends the form's settings, and once they are saved the
 * screen goes back.
 */
@Composable
fun EditProductScreen(
    editProductViewModel: EditProductViewModel,
    navController: NavController,
    productInfo: ProductInfo,
) {

    // Reading .value here means each new state recomposes the screen and re-runs the when below.
    val state = editProductViewModel.editProductState.collectAsState().value
    val coroutineScope = rememberCoroutineScope()

    val onSubmit: (String, Boolean) -> Unit = { description, isEnabled ->
        editProductViewModel.saveSettings(productInfo, description, isEnabled)
    }

    val onBackPressed: () -> Unit = {
        coroutineScope.launch { navController.navigateUp() }
    }

    when (state) {
        is EditProductState.Loaded -> EditProductDisplay(
            productInfo = productInfo,
            onCancelClick = onBackPressed,
            onReadyClick = onSubmit
        )
        is EditProductState.Initial -> LaunchedEffect(productInfo) {
            // The effect is keyed on productInfo, so the load starts once per product rather than
            // on every recomposition while the state stays Initial.
            editProductViewModel.showProduct(productInfo)
        }
        EditProductState.Saved -> LaunchedEffect(state) {
            // The effect makes navigation fire once when Saved arrives, not on each recomposition.
            navController.navigateUp()
        }
    }
}
