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
import com.prinotix.smartcart.data.repositories.mycollections.CollectionItem
import com.prinotix.smartcart.ui.screens.addproduct.views.AddProductChoose
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.views.collectionsList
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel
import saveitemstate.SaveItemAction
import saveitemstate.SaveItemContract
import screenstate.ScreenStatus
import t0.t0_2

@Composable
fun saveItemDisplay(
    saveItemViewModel: SaveItemViewModel,
    list: List<CollectionItem>,
    state: SaveItemContract.State,
    onCancelClick: () -> Unit,
    onCreateCollection: () -> Unit,
    onItemClick: (String, CollectionItem) -> Unit
) {
    // The Surface fills the screen with the background colour, so areas outside the padded column
    // are also painted.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = t0_2.b.j(),
    ) {
        saveItemContent(onCancelClick,onCreateCollection,state,list,saveItemViewModel,onItemClick)
    }
}

@Composable
private fun saveItemContent(
    onCancelClick: () -> Unit,
    onCreateCollection: () -> Unit,
    state: SaveItemContract.State,
    list: List<CollectionItem>,
    saveItemViewModel: SaveItemViewModel,
    onItemClick: (String, CollectionItem) -> Unit
) {
    // Horizontal padding applies to the whole column, including the app bar, divider and list.
    val padding = Modifier.padding(horizontal = 16.dp)
    Column(
        modifier = padding,
    ) {
        appBarWithText(titleRes = 2131886842,
            onBackClick = onCancelClick)
        // The header row calls the caller's onCreateCollection directly and not the view model.
        AddProductChoose(2131230997,
            stringResource(2131886290),
            0.dp, {
                invokeCallback(onCreateCollection)
            })
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(2131099728),
        )
        Spacer(
            modifier = Modifier.height(10.dp)
        )
        // Only Loading and Show render anything below the divider, and every other status leaves
        // that area empty.
        when(state.status){
            ScreenStatus.Loading -> {
                showLoadingView(Modifier.fillMaxSize())
            }
            ScreenStatus.Show -> {
                // Selection goes to the view model by index, while item clicks go to the caller's
                // callback.
                collectionsList(
                    list = list,
                    onSelect = { index ->
                        selectItem(saveItemViewModel, index)
                    },
                    selectedIndex = state.selectedIndex,
                    isSelectable = state.isSelectable,
                    isEditMode = false,
                    onCreateClick = { dispatchCreateClick(saveItemViewModel) },
                    onItemClick = onItemClick
                )
            }

            else -> {}
        }
    }
}

private fun dispatchCreateClick(saveItemViewModel: SaveItemViewModel){
    saveItemViewModel.onEvent(SaveItemAction.CreateClick)
}

private fun selectItem(saveItemViewModel: SaveItemViewModel, index: Int){
    saveItemViewModel.selectCollection(index)
}

private fun invokeCallback(onCreateCollection: () -> Unit){
    onCreateCollection.invoke()
}
