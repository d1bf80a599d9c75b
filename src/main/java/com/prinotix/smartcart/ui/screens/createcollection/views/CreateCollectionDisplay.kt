/*
 * Renders the create-collection screen from a content state and a product list, and passes every
 * user action out through the callback parameters instead of changing state itself. The link field
 * reports a pixel position, which is converted to dp and stored in remembered state. The error
 * snackbar, drawn over the column inside the outer Box, is placed at that position. The loading
 * indicator, the Next button and the snackbar each appear only while their flag or list condition
 * holds, so the caller hides them by emitting a new state.
 */
package com.prinotix.smartcart.ui.screens.createcollection.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.addproduct.views.AddLinkField
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import model.ProductInfo
import ui.state.CreateCollectionUiState

@Composable
fun CreateCollectionDisplay(
    createCollectionState: CreateCollectionUiState.ContentState,
    productList: List<ProductInfo>,
    onEditClick: (ProductInfo) -> Unit,
    onCancelClick: () -> Unit,
    onProductLink: (String) -> Unit,
    onItemRemove: (Int) -> Unit,
    onNextClick: () -> Unit,
    onCloseErrorSnack: () -> Unit,
) {
    // Needed to turn the link field's pixel values into dp; at density 2.0, 300 px becomes 150 dp.
    val density = LocalDensity.current
    // Vertical offset of the error snackbar, kept across recompositions. It is 0 dp until the
    // field first reports, which leaves the snackbar at the Box's top-left corner.
    var lineHeight by remember {
        mutableStateOf(0.dp)
    }
    // Horizontal offset of the snackbar, set from the x value of the field's callback.
    var errorHeight by remember {
        mutableStateOf(0.dp)
    }
    val lineWidth = remember {
        mutableStateOf(0)
    }
    val errorWidth = remember {
        mutableStateOf(0)
    }
    Surface(
        color = Color.Transparent,
        modifier = Modifier.fillMaxSize()
    ) {
        // The outer Box lets the snackbar, declared after the Column, draw on top of the screen
        // content rather than push it down.
        Box {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
            ) {
                appBarWithText(headerText = R.string.screenCreateCollection, onIconClick = onCancelClick)
                Spacer(Modifier.height(5.dp))
                // Arguments are positional, so their order must match AddLinkField's parameter
                // order.
                AddLinkField(
                    onProductLink,
                    createCollectionState.focusedBorderColor,
                    createCollectionState.unfocusedBorderColor,
                    createCollectionState.showDescription,
                    createCollectionState.key,
                    // The pixel values reported by the field become the error snackbar's offset
                    { x, y ->
                        errorHeight = with(density) { x.toDp() }
                        // Writing these states triggers recomposition, which moves the snackbar to
                        // the reported point.
                        lineHeight = with(density) { y.toDp() }
                    }
                )
                Spacer(Modifier.height(5.dp))
                // While loading, the indicator sits between the spacers and pushes the list
                // further down.
                if (createCollectionState.isLoading) {
                    showLoadingView(
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
                Spacer(Modifier.height(10.dp))
                // The Box lets the Next button align to its bottom and overlay the list rather
                // than follow it.
                Box(
                    Modifier.fillMaxSize()
                ) {
                    CreateCollectionList(
                        productList,
                        onItemRemove,
                        onEditClick
                    )
                    // The Next button appears only once at least one product is in the list.
                    if (productList.size > 0) {
                        coloredButton(
                            textId = R.string.cbNextTitle,
                            color = MaterialTheme.colors.primary,
                            onClick = { onNextClick() },
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 15.dp)
                        )
                    }
                }
            }
            // The snackbar stays until the caller clears this flag; the close icon only notifies
            // the caller.
            if (createCollectionState.showErrorSnack) {
                Snackbar(
                    modifier = Modifier
                        .width(250.dp)
                        .offset(y = lineHeight, x = errorHeight)
                ) {
                    // Weights 8 and 1 split the row into nine shares, giving the message about 8/9
                    // of the width and the close icon the rest.
                    Row {
                        Text(
                            text = stringResource(R.string.dMessageError),
                            modifier = Modifier.weight(8f)
                        )
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "close",
                            modifier = Modifier.weight(1f).clickable { onCloseErrorSnack() }
                        )
                    }
                }
            }
        }
    }
}
