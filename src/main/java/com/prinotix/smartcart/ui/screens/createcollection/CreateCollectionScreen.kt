package com.prinotix.smartcart.ui.screens.createcollection

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.ui.screens.createcollection.views.CreateCollectionDisplay
import com.prinotix.smartcart.ui.screens.createcollection.views.CreateCollectionSave
import ui.state.CreateCollectionEvent
import ui.state.CreateCollectionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ProductInfo

/**
 * Routes view-model state to either the list screen, the save screen, or a one-shot exit after a
 * removal.
 */
@Composable
fun CreateCollectionScreen(
    createCollectionViewModel: CreateCollectionViewModel,
    navController: NavController,
    productInfo: ProductInfo?
) {
    val scope = rememberCoroutineScope()
    // Reading the collected value recomposes the screen on every new state, and the when picks one
    // of three screens.
    val viewState = createCollectionViewModel.createCollectionState.collectAsState().value
    when (viewState) {
        is CreateCollectionUiState.ContentState -> {
            CreateCollectionDisplay(
                createCollectionState = viewState,
                productList = createCollectionViewModel.productList,
                onEditClick = { openEditProduct(scope, navController, it) },
                onCancelClick = { navigateBack(navController) },
                onProductLink = { title -> onTitleChanged(scope, createCollectionViewModel,title) },
                onItemRemove = { onItemSelected(scope, createCollectionViewModel, it) },
                onNextClick = { onRetryClick(scope, createCollectionViewModel) },
                onCloseErrorSnack = { onCancelClick(scope, createCollectionViewModel) },
            )
        }
        is CreateCollectionUiState.ItemCountState -> {
            CreateCollectionSave(
                state = viewState,
                onCancelClick = { onAddProductClick(scope, createCollectionViewModel) },
                onReadyClick = { title, desc, open ->
                    onCreateCollection(
                        scope,
                        createCollectionViewModel,
                        title,
                        desc,
                        open
                    )
                }
            )
        }
        is CreateCollectionUiState.ProductRemovedState -> {
            // Tell the previous screen to refresh its collections before leaving
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "updateMyCollections",
                CollectionAddResult(
                    addedType = viewState.collectionName,
                    isUpdate = true
                )
            )
            // Read here because LocalContext is only available inside composition, and this branch
            // is composable code.
            val mContext = LocalContext.current
            Toast.makeText(
                mContext,
                stringResource(R.string.hint_removed_from_collection),
                Toast.LENGTH_SHORT
            ).show()
            // The pop runs once, from an effect: from the composition itself it would run again on
            // every recomposition and pop the previous screen too. The result is set before it.
            LaunchedEffect(viewState) {
                navController.popBackStack()
            }
        }
    }
    // Hand the product to the view model once when the screen is first shown
    LaunchedEffect(Unit) {
        createCollectionViewModel.sendEvent(CreateCollectionEvent.ProductLoaded(productInfo))
    }
}

private fun openEditProduct(
    scope: CoroutineScope,
    navController: NavController,
    it: ProductInfo
) {
    // Each handler launches on the remembered scope, which is cancelled when the screen leaves
    // composition.
    scope.launch {
        // The product goes on the current entry's handle before navigating, so the EditProduct
        // destination can read it from its previous back stack entry.
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "productItemInfo",
            it
        )
        navController.navigate(
            "EditProduct"
        )
    }
}

private fun onCancelClick(
    scope: CoroutineScope,
    viewModel: CreateCollectionViewModel
) {
    scope.launch {
        // Cancel dismisses the error snackbar by sending SnackErrorClose.
        viewModel.sendEvent(CreateCollectionEvent.SnackErrorClose)
    }
}

private fun onAddProductClick(
    scope: CoroutineScope,
    viewModel: CreateCollectionViewModel
) {
    scope.launch {
        // The add-product button sends CancelClick, as the names differ from the event; keep this
        // mapping when changing either side.
        viewModel.sendEvent(CreateCollectionEvent.CancelClick)
    }
}

private fun onCreateCollection(
    scope: CoroutineScope,
    viewModel: CreateCollectionViewModel,
    title: String,
    desc: String,
    open: Boolean
) {
    scope.launch {
        viewModel.sendEvent(
            CreateCollectionEvent.ReadyClick(
                title,
                desc,
                open
            )
        )
    }
}

private fun navigateBack(navController: NavController) {
    navController.popBackStack()
}

private fun onTitleChanged(
    scope: CoroutineScope,
    createCollectionViewModel: CreateCollectionViewModel,
    title: String
) {
    scope.launch {
        // A title change sends AddProductClick carrying the title, not a title event.
        createCollectionViewModel.sendEvent(
            CreateCollectionEvent.AddProductClick(
                title
            )
        )
    }
}

private fun onItemSelected(
    scope: CoroutineScope,
    createCollectionViewModel: CreateCollectionViewModel,
    it: Int
) {
    scope.launch {
        // The selected index is sent as a removal request.
        createCollectionViewModel.sendEvent(
            CreateCollectionEvent.ItemRemoveClick(
                it
            )
        )
    }
}

private fun onRetryClick(
    scope: CoroutineScope,
    createCollectionViewModel: CreateCollectionViewModel
) {
    scope.launch {
        // Retry sends NextClick.
        createCollectionViewModel.sendEvent(CreateCollectionEvent.NextClick)
    }
}
