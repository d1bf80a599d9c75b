/*
 * Draws the white, full-screen save-item screen: saveItemDisplay wraps saveItemContent in a
 * Surface, and saveItemContent stacks an app bar, a create-collection row, a divider and a spacer.
 * Below these it switches on the state's visibility: Loading shows the loading view, Show lists
 * the given collections, and any other value leaves the rest of the column empty.
 */
package app.ui.saveitem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.ui.product.DialogVisibility
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.ui.screens.addproduct.views.AddProductChooseItem
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.views.collectionsList
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel
import ui.state.SaveItemUiState

@Composable
fun saveItemDisplay(
    saveItemViewModel: SaveItemViewModel,
    list: List<MyCollectionDataItem>,
    state: SaveItemUiState.SaveItemDataState,
    onCancelClick: () -> Unit,
    onCreateCollection: () -> Unit,
    onItemClick: (String, MyCollectionDataItem) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White,
    ) {
        // The arguments are in a different order from saveItemDisplay's parameters, so they must
        // follow saveItemContent's own order because they are passed by position.
        saveItemContent(onCancelClick,onCreateCollection,state,list,saveItemViewModel,onItemClick)
    }
}

@Composable
private fun saveItemContent(
    onCancelClick: () -> Unit,
    onCreateCollection: () -> Unit,
    state: SaveItemUiState.SaveItemDataState,
    list: List<MyCollectionDataItem>,
    saveItemViewModel: SaveItemViewModel,
    onItemClick: (String, MyCollectionDataItem) -> Unit
) {
    // The 16 dp horizontal inset applies to every child of the column, including the app bar and
    // the divider.
    val padding = Modifier.padding(horizontal = 16.dp)
    Column(
        modifier = padding,
    ) {
        // The back action of the app bar calls onCancelClick, so cancelling and going back behave
        // the same way.
        appBarWithText(titleRes = 2131886842,
            onBackClick = onCancelClick)
        AddProductChooseItem(2131230997,
            stringResource(2131886290),
            0.dp, {
                // The row's click goes to onCreateCollection through invokeCallback.
                invokeCallback(onCreateCollection)
            })
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(2131099728),
        )
        Spacer(
            modifier = Modifier.height(10.dp)
        )
        // The list is shown only for Show, so a non-empty list still stays hidden while the state
        // is Loading or in any other state.
        when(state.visibility){
            DialogVisibility.Loading -> {
                showLoadingView(Modifier.fillMaxSize())
            }
            DialogVisibility.Show -> {
                // Item clicks go to the caller's callback.
                collectionsList(
                    list = list,
                    isEditMode = false,
                    onItemClick = onItemClick
                )
            }

            else -> {}
        }
    }
}

/**
 * Calls the lambda with no arguments and no checks, so any exception it throws reaches the click
 * handler.
 */
private fun invokeCallback(onCreateCollection: () -> Unit){
    onCreateCollection.invoke()
}
