/*
 * Shows the save-item picker while the view model reports collection data, and once it reports
 * SaveItemDone, passes a result to the previous screen and opens MyCollections. The picker's
 * callbacks run through small helpers that launch on the composition's coroutine scope. Cancelling
 * goes back, creating a collection stores the product before navigating, and picking a collection
 * sends a save event to the view model.
 */
package com.prinotix.smartcart.ui.screens.saveitem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ProductInfo
import app.ui.saveitem.saveItemDisplay
import ui.state.SaveItemEvent
import ui.state.SaveItemUiState

@Composable
fun SaveItemScreen(
    saveItemViewModel: SaveItemViewModel, navController: NavController, productInfo: ProductInfo,
) {
    // Recomposes on each emission of the view model's state flow, which selects the branch
    // rendered below.
    val saveItemState by saveItemViewModel.saveItemState.collectAsState()
    val scope = rememberCoroutineScope()
    // Binding the value to a local val lets the branches smart-cast it, which the delegated
    // property cannot do.
    when (val state = saveItemState) {
        is SaveItemUiState.SaveItemDataState -> {

            saveItemDisplay(
                saveItemViewModel = saveItemViewModel,
                list = saveItemViewModel.myCollectionsList,
                state = state,
                onCancelClick = { launchNavigateBack(scope, navController) },
                onCreateCollection = { launchCreateCollection(scope, navController, productInfo) },
                onItemClick = { type, item ->
                    launchSaveToCollection(
                        scope,
                        saveItemViewModel,
                        productInfo,
                        type,
                        item
                    )
                }

            )

        }
        // Runs once when the state becomes SaveItemDone, so the result write and the navigation
        // below do not repeat on recomposition.
        SaveItemUiState.SaveItemDone -> LaunchedEffect(Unit) {
            // The result is written to the previous entry's saved state under updateMyCollections
            // so that screen can read it; with no previous entry the write is skipped but
            // navigation still runs.
            val result = CollectionAddResult(addedType ="no_collection", isUpdate = true)
            navController.previousBackStackEntry
                ?.savedStateHandle
                ?.set("updateMyCollections", result)
            // Feed and every entry above it are popped before MyCollections is pushed.
            navController.navigate("MyCollections"){
                navigateToFeed()
            }
        }
    }
}

private fun launchNavigateBack(scope: CoroutineScope, navController: NavController) {
    scope.launch {
        navController.navigateUp()
    }
}

private fun launchCreateCollection(scope: CoroutineScope, navController: NavController, productInfo: ProductInfo) {
    scope.launch {
        // The current entry becomes the previous entry of CreateCollection, so that screen can
        // read productInfo back from it.
        navController.currentBackStackEntry?.savedStateHandle?.set(
            key = "productInfo",
            value = productInfo
        )
        navController.navigate("CreateCollection")
    }

}
private fun launchSaveToCollection(
    scope: CoroutineScope,
    saveItemViewModel: SaveItemViewModel,
    productInfo: ProductInfo,
    type: String,
    item: MyCollectionDataItem
) {
    scope.launch {
        saveItemViewModel.onEvent(SaveItemEvent.SaveProductEvent(productInfo.product, type, item))
    }
}

private fun NavOptionsBuilder.navigateToFeed() {
    popUpTo("Feed") {
        configurePopUpTo()
    }
}

private fun PopUpToBuilder.configurePopUpTo() {
    // Inclusive pops the Feed entry itself, not just the entries above it.
    inclusive = true
}
