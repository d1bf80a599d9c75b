/*
 * Compose cards for search results: two product cards, one at a caller-given width and one filling
 * the grid cell, plus a collection tile. Each card passes its own data item back through the
 * callbacks when tapped, and the product cards have a separate callback for the menu icon. Images
 * load from a URL through Coil's AsyncImage, with a bundled drawable shown while loading or on
 * error. Only the grid card ties a remembered flag to the image request's listener, so a shimmer
 * covers the image until loading finishes.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import androidx.compose.ui.layout.ContentScale
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/**
 * Fixed-size product card: width comes from the caller in dp, and height is always 200dp. A tap
 * anywhere outside the menu icon calls onSearchItemClick with this item.
 */
@Composable
fun SearchProductItem(
    searchProductData: SearchProduct, onProductMenuClick: (SearchProduct) -> Unit,
    width: Int,
    onSearchItemClick: (SearchProduct) -> Unit,
) {
    Surface(
        modifier = Modifier
            .width(width.dp)
            .height(200.dp)
            .clickable {
                onSearchItemClick(searchProductData)
            },
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color.LightGray),
        elevation = 0.dp
    ) {
        var placeHolderState by remember { mutableStateOf(true) }
        Column {
            // The same small placeholder drawable is used for both loading and error, so a failed
            // image looks the same as one still loading.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(searchProductData.imageUrl)
                .build()
            // Weight 5 here against weight 1 on the title row splits whatever height is left after
            // the divider and price text. For example, if 150dp remain, the image gets 125dp and
            // the title row gets 25dp.
            AsyncImage(
                model = imageRequest,
                contentDescription = "productItem",
                modifier = Modifier.weight(5f),
                placeholder = painterResource(id = R.drawable.placeholder_small),
                error = painterResource(id = R.drawable.placeholder_small),
                contentScale = ContentScale.Crop
            )
            Divider(color = Color.LightGray)
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = searchProductData.title,
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    style = MaterialTheme.typography.body1
                )
                // The weighted spacer takes up the leftover row width, which pushes the menu icon
                // to the trailing edge however short the title is.
                Spacer(modifier = Modifier.weight(1f))
                // This clickable sits inside the card's clickable, so a tap on the icon is handled
                // here and calls only onProductMenuClick, not the card's item callback.
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "productInfo",
                    modifier = Modifier.clickable {
                        onProductMenuClick(searchProductData)
                    },
                    tint = Color.LightGray
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The price line has no weight, so the Column measures it first and the image and
            // title row share only what is left of the 200dp.
            Text(
                text = searchProductData.formatPrice(),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 8.dp),
                color = Color.Black,
                fontSize = 14.sp
            )
        }
    }

}

/**
 * Collection tile, 200 by 200dp: a 170dp rounded image with a 30dp title row below it.
 */
@Composable
fun SearchCollectionItem(
    searchCollectionData: SearchCollectionData,
    onCollectionClick: (SearchCollectionData) -> Unit
) {
    Column(
        modifier = Modifier
            .height(200.dp)
            .width(200.dp)
            .clickable {
            }
    ) {
        var placeHolderState by remember { mutableStateOf(true) }
        // Only this image surface reports taps to onCollectionClick, so tapping the title row
        // below it does not reach that callback.
        Surface(
            modifier = Modifier
                .height(170.dp)
                .clickable {
                    onCollectionClick(searchCollectionData)
                },
            shape = RoundedCornerShape(12.dp),
            elevation = 0.dp
        ) {
            // The tile shows only the first entry of images. The ?. turns a null entry into a null
            // url, and Coil then falls back to the error painter.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(searchCollectionData.images[0]?.url)
                .build()
            AsyncImage(
                model = imageRequest,
                contentDescription = "productItem",
                modifier = Modifier,
                placeholder = painterResource(id = R.drawable.placeholder_small),
                error = painterResource(id = R.drawable.placeholder_small),
                contentScale = ContentScale.Crop
            )
        }
        Row(
            modifier = Modifier.height(30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // maxLines = 1 keeps long collection titles on a single line so they fit the fixed
            // 30dp row.
            Text(
                text = searchCollectionData.title,
                color = Color.Black,
                maxLines = 1,
                style = MaterialTheme.typography.body1,
            )
        }

    }
}

/**
 * Grid product card that fills its cell's width at a fixed 200dp height. Its layout matches
 * SearchProductItem, but it shows a shimmer placeholder instead of a loading drawable.
 */
@Composable
fun SearchGridItem(
    searchProductData: SearchProduct,
    onProductMenuClick: (SearchProduct) -> Unit,
    onItemClick: (SearchProduct) -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .clickable {
                onItemClick(searchProductData)
            },
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color.LightGray),
        elevation = 0.dp
    ) {
        // Starts true so the shimmer shows from the first frame. Because it is Compose state,
        // setting it from the listener triggers a recomposition that hides the placeholder.
        var placeHolderState by remember { mutableStateOf(true) }
        Column {
            // Crossfade is turned off so the image shows at once when the shimmer is removed,
            // rather than fading in underneath it.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(searchProductData.imageUrl)
                .crossfade(false)
                // Hide the shimmer placeholder once loading ends, whether it succeeded or failed.
                .listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        placeHolderState = false
                    }

                    override fun onCancel(request: ImageRequest) {
                    }

                    override fun onStart(request: ImageRequest) {
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        placeHolderState = false
                    }

                })

                .build()
            // No placeholder painter is passed, so while loading the shimmer modifier is the only
            // visual. On failure the error drawable shows once the flag clears.
            AsyncImage(
                model = imageRequest,
                contentDescription = "image",
                modifier = Modifier
                    .placeholder(
                        visible = placeHolderState,
                        color = Color.LightGray,
                        shape = RoundedCornerShape(4.dp),
                        highlight = PlaceholderHighlight.shimmer(highlightColor = Color.White)
                    )
                    .weight(5f),
                error = painterResource(id = R.drawable.placeholder_small),
                contentScale = ContentScale.Crop
            )
            Divider(color = Color.LightGray)
            // Same title-row layout as the fixed-width card: the title at the start, a weighted
            // spacer, then the menu icon with 8dp of trailing space.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = searchProductData.title,
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.weight(1f))
                // This nested clickable handles taps on the icon, so only onProductMenuClick fires
                // and onItemClick does not.
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "productInfo",
                    modifier = Modifier.clickable {
                        onProductMenuClick(searchProductData)
                    },
                    tint = Color.LightGray
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The price is measured before the weighted children, so its height is taken out of
            // the 200dp first and the image and title row divide the rest 5:1.
            Text(
                text = searchProductData.formatPrice(),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(bottom = 8.dp),
                color = Color.Black,
                fontSize = 14.sp
            )
        }
    }

}
