/*
 * Shows saved products in a two-column grid, optionally headed by a full-width item with actions
 * for adding products from a store, a link or an image. ProductList builds the grid and draws each
 * product with ProductListItem. It passes the click handlers through, binding the menu handler to
 * its own item. Each card shows a shimmer while Coil loads the image, then lists price, a menu
 * icon, title and offer name. The menu icon reports its position after each layout, and only the
 * first product's report can reach onTooltipShow, and only while the saved preference says the
 * tooltip has not been shown.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.AppPreferences
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/**
 * Used for both the grid's column count and the header's span, so the header always covers one
 * full row.
 */
private const val CELL_COUNT = 2

/**
 * The lambda ignores its scope and returns the full column count, so with 2 columns the header
 * item takes both cells.
 */
private val span: (LazyGridItemSpanScope) -> GridItemSpan = { GridItemSpan(CELL_COUNT) }

@Composable
fun ProductList(
    productList: List<MyProductDataItem>,
    isFirstItemVisible: Boolean = true,
    onProductClick: (MyProductDataItem) -> Unit,
    onProductMenuClick: (MyProductDataItem) -> Unit,
    onAddFromStoreClick: () -> Unit = {},
    onAddFromLinkClick: () -> Unit = {},
    onAddFromImageClick: () -> Unit = {},
    onEditMenuClick: () -> Unit,
    onTooltipShow: (x: Float, y: Float) -> Unit
) {
    // Cells are 10dp apart in both directions, and the padding surrounds the scrolled content: 6dp
    // above the first row and 16dp below the last.
    LazyVerticalGrid(
        columns = GridCells.Fixed(CELL_COUNT),
        contentPadding = PaddingValues(top = 6.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // When this is false the grid starts straight with products, and the other actions have no
        // entry point on this screen.
        if (isFirstItemVisible) {
            item(span = span) {
                MyCollectionFirstItem(
                    true,
                    onAddFromStoreClick,
                    onAddFromLinkClick,
                    onAddFromImageClick,
                    onEditMenuClick
                )
            }
        }
        // index counts only entries of productList, so adding the header item does not shift it
        // and index 0 is always the first product.
        itemsIndexed(productList) { index, item ->
            ProductListItem(
                item = item,
                onProductMenuClick = { onProductMenuClick(item) },
                onProductClick = onProductClick,
                productCoordinates = { x, y ->
                    if (index == 0) {
                        // This check runs in every layout callback of the first card's icon, so
                        // onTooltipShow can be called again, for example while scrolling, until
                        // isProductTooltipShown reads true.
                        if (!AppPreferences().isProductTooltipShown) {
                            onTooltipShow(x, y)
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun ProductListItem(
    item: MyProductDataItem,
    onProductMenuClick: () -> Unit,
    onProductClick: (MyProductDataItem) -> Unit,
    productCoordinates: (x: Float, y: Float) -> Unit
) {
    // The shimmer stays visible until the image request finishes; on error it is cleared so the
    // fallback drawable is shown.
    var placeHolderState by remember { mutableStateOf(true) }
    // The whole card reports the full item on click, while the menu icon inside it has its own
    // click handler that takes no argument.
    Surface(
        modifier = Modifier.clickable { onProductClick(item) },
        shape = RoundedCornerShape(12.dp),
        elevation = 2.dp
    ) {
        Column {
            val context = LocalContext.current
            // A new request is built on each recomposition of the card, and both listener branches
            // clear the same state, so the shimmer ends whether the load succeeds or fails.
            val request = ImageRequest.Builder(context)
                .data(item.img)
                .allowHardware(false)
                .listener(
                    onError = { _, _ ->
                        placeHolderState = false
                    },
                    onSuccess = { _, _ ->
                        placeHolderState = false
                    }
                )
                .build()
            // The width is fixed at 170dp, and Crop scales the image to fill its bounds, cutting
            // off any overflow. If the load fails, the placeholder drawable is drawn instead.
            AsyncImage(
                model = request,
                contentDescription = "image",
                error = painterResource(id = R.drawable.placeholder),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .placeholder(
                        visible = placeHolderState,
                        color = Color.LightGray,
                        shape = RoundedCornerShape(4.dp),
                        highlight = PlaceholderHighlight.shimmer(highlightColor = Color.White)
                    )
                    .width(170.dp)
            )

            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.priceWithCurrency,
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.body2,
                    color = Color(0xFF000000)
                )
                // The weighted spacer takes all free width, pushing the menu icon to the end of
                // the row after the price.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = "productInfo",
                    tint = Color.LightGray,
                    modifier = Modifier
                        .clickable { onProductMenuClick() }
                        .onGloballyPositioned { coordinates ->
                            val position = coordinates.positionInRoot()
                            // positionInRoot gives the icon's top-left corner in root pixels, so
                            // the tooltip is placed from the icon's corner, not its centre.
                            productCoordinates(position.x, position.y)
                            Log.e("coordinates X", position.x.toString())
                            Log.e("coordinates Y", position.y.toString())
                        }
                )
            }
            // Long titles are cut to three lines and end with an ellipsis, which keeps card
            // heights within a bound.
            Text(
                text = item.titleOrEmpty,
                color = Color(0xFF000000),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 8.dp)
            )
            // The offer name has no line limit, so a long one makes this card taller than its
            // neighbour in the row.
            Text(
                text = item.offerNameOrEmpty,
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 8.dp)
            )
        }
    }
}
