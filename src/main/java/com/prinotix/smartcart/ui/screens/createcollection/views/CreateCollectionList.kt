/*
 * Shows products as a two-column grid of cards while building a collection. Each card has a remote
 * image, a title, a two-line description, the price with its currency, and a close button in its
 * top-right corner. CreateCollectionList walks the list with indexes and hands each product to
 * CreateCollectionItem. It wraps the removal callback so a card reports its own position without
 * knowing it. Each card keeps its own placeholder flag, and its image request listener clears that
 * flag when loading ends. The caller owns the list and decides what removal does.
 */
package com.prinotix.smartcart.ui.screens.createcollection.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import model.ProductInfo
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Removal reports a position in productList as it was when this grid was composed. For example,
 * tapping close on the third card calls onItemRemove(2).
 */
@Composable
fun CreateCollectionList(
    productList: List< ProductInfo >,
    onItemRemove: ( Int ) -> Unit,
    onEditClick: ( ProductInfo ) -> Unit
) {

    // Fixed(2) always gives two equal-width columns, whatever the screen width. Padding is added
    // only above and below the grid, not at its sides.
    LazyVerticalGrid(
        columns = GridCells.Fixed( 2 ),
        contentPadding = PaddingValues( top = 6.dp, bottom = 16.dp ),
        verticalArrangement = Arrangement.spacedBy( 10.dp ),
        horizontalArrangement = Arrangement.spacedBy( 10.dp ),
    ) {
        // No key is given, so each card's remembered placeholder flag is tied to its position in
        // the grid, not to the product shown there.
        itemsIndexed( productList ) { index, productInfo ->
            Log.e("CreateCollectionList","item")
            // The lambda captures index, so the card's close button calls a callback that takes no
            // arguments.
            CreateCollectionItem(
                productInfo, onItemRemove = { onItemRemove( index ) }, onEditClick
            )
        }
    }
}

/**
 * Callers must pass a non-null product. The image request accepts a null value, but the title text
 * asserts non-null with !!, so a null product throws there.
 */
@Composable
fun CreateCollectionItem(
    productInfo: ProductInfo?,
    onItemRemove: () -> Unit,
    onEditClick: ( ProductInfo ) -> Unit,
) {
    // The Box stacks the close button over the card, which lets it be aligned to the card's
    // top-end corner.
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .wrapContentSize()
                .fillMaxWidth()
        ) {

            Surface(
                modifier = Modifier,
                shape = RoundedCornerShape( 12.dp ),
                elevation = 4.dp
            ) {
                Column(
                    modifier = Modifier.wrapContentSize()
                ) {

                    // Shimmer placeholder stays visible until the image request finishes
                    var placeholderShown by remember { mutableStateOf( true ) }

                    // The listener writes to placeholderShown, and that state change recomposes
                    // the image without the shimmer.
                    val imageLoader = ImageRequest.Builder( LocalContext.current )
                        .data( productInfo?.imageUrl )
                        .crossfade( false )
                        .listener( object : ImageRequest.Listener {
                            override fun onStart( request: ImageRequest ) {

                            }
                            // A failed load also ends the shimmer, so the error drawable below is
                            // shown without the green overlay.
                            override fun onError( request: ImageRequest, result: ErrorResult ) {
                                placeholderShown = false
                            }
                            // Cancellation leaves placeholderShown unchanged, so a cancelled load
                            // keeps the shimmer visible.
                            override fun onCancel( request: ImageRequest ) {

                            }
                            override fun onSuccess( request: ImageRequest, result: SuccessResult ) {
                                placeholderShown = false
                            }
                        } )
                        .build()

                    // The image has a fixed height of 150dp and is cropped to fill it. When the
                    // request fails, the placeholder_big drawable is drawn instead.
                    AsyncImage(
                        model = imageLoader,
                        contentDescription = "image",
                        modifier = Modifier
                            .placeholder(
                                visible = placeholderShown,
                                color = Color.Green,
                                shape = RoundedCornerShape( 4.dp ),
                                highlight = PlaceholderHighlight.shimmer( highlightColor = Color.Transparent )
                            )
                            .height( 150.dp ),
                        error = painterResource(
                            R.drawable.placeholder_big
                        ),
                        contentScale = ContentScale.Crop
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentSize()
                    ) {
                        Spacer( modifier = Modifier.height( 10.dp ) )

                        Text(
                            text = productInfo!!.title.orEmpty(),
                            modifier = Modifier.padding( start = 8.dp ),
                            color = Color( 0xFF000000 ),
                            style = MaterialTheme.typography.h6
                        )

                        // Long descriptions stop after two lines and end with an ellipsis, which
                        // keeps card heights close to each other.
                        Text(
                            text = productInfo.description.orEmpty(),
                            modifier = Modifier
                                .padding( horizontal = 8.dp )
                                .padding( bottom = 8.dp ),
                            color = Color( 0xFF000000 ),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )

                        // Missing parts turn into empty text. For example, a null price with
                        // currency "USD" shows " USD", and if both are null the text is a single
                        // space.
                        Text(
                            text = "${productInfo.price ?: ""} ${productInfo.currency.orEmpty()}",
                            modifier = Modifier
                                .padding( start = 8.dp )
                                .padding( bottom = 8.dp ),
                            color = Color( 0xFF000000 ),
                            style = MaterialTheme.typography.h6
                        )
                    }
                }
            }
        }

        // The padding is applied after size, so the button keeps a 40dp slot, but its drawn area
        // is 32dp, set 8dp in from the top and right edges. A click runs the callback that already
        // holds this card's index.
        FloatingActionButton(
            onClick = { onItemRemove() },
            modifier = Modifier
                .align( Alignment.TopEnd )
                .size( 40.dp )
                .padding( top = 8.dp, end = 8.dp ),
            backgroundColor = Color.Transparent,
            elevation = FloatingActionButtonDefaults.elevation( defaultElevation = 2.dp )
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "remove"
            )
        }
    }
}
