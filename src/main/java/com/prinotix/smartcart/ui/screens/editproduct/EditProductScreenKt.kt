package com.prinotix.smartcart.ui.screens.editproduct

import Ba.launch
import G3.ProductInfo
import Z.Composable
import Z.collectAsState
import Z.rememberCoroutineScope
import l2.NavController
import u4.EditProductState
import app.editproduct.EditProductDisplay

/**
 * Renders only for EditProductState.Loaded; any other state draws nothing.
 */
@Composable
fun EditProductScreen(
    editProductViewModel: EditProductViewModel,
    navController: NavController,
    productInfo: ProductInfo,
) {

    val state = editProductViewModel.editProductState.collectAsState().value
    val coroutineScope = rememberCoroutineScope()

    // Empty, so the capture action passed to the display does nothing.
    val onSubmit: () -> Unit = {
    }

    // Navigation runs inside a coroutine launched from the composition-bound scope.
    val onBackPressed: () -> Unit = {
        coroutineScope.launch { navController.Z() }
    }

    when (state) {
        is EditProductState.Loaded -> EditProductDisplay(
            productInfo = productInfo,
            onBackClickAction = onBackPressed,
            onCaptureClickAction = onSubmit
        )
    }
}
