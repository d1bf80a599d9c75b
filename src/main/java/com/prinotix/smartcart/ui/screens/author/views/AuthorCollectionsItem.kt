/*
 * Composable pieces for an author's collections list: a leading title row that reports when it
 * enters and leaves composition, and a clickable tile per collection that shows its first item's
 * image and the collection name. The title row calls onShown once when first composed and onHide
 * once when removed, through two effects keyed on Unit. Each tile keeps a local flag that shows a
 * shimmer placeholder over the image until the Coil request ends in success or error. A tapped
 * tile hands its whole collection back through onClick.
 */
package com.prinotix.smartcart.ui.screens.author.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale

/**
 * Both callbacks default to no-ops, so callers that don't track visibility can omit them.
 */
@Composable
fun AuthorCollectionFirstItem(onShown: () -> Unit={}, onHide: () -> Unit={}) {
    Row(
        modifier = Modifier
            .size(40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
        ) {
            Text(
                text = stringResource(id = R.string.smart_cart_name),
                style = MaterialTheme.typography.body1,
            )
        }
        // The weighted spacer takes the leftover width, so the title stays at the start of the
        // 40dp row.
        Spacer(Modifier.weight(1f))
    }
    // Keyed on Unit, so it runs once per entry into composition and not on recomposition; onShown
    // fires after the first composition.
    LaunchedEffect(Unit ) {
        Log.e("MyCollectionFirstItem", "LaunchedEffect")
        onShown()
    }
    // Returns a DisposableEffectResult directly rather than using onDispose; its dispose runs when
    // the item leaves composition, so each onShown is later matched by one onHide.
    DisposableEffect(Unit) {
        object : DisposableEffectResult {
            override fun dispose() {
                Log.e("MyCollectionFirstItem", "DisposableEffect")
                onHide()
            }
        }
    }
}


@Composable
fun AuthorCollectionItem(
    userCollectionData: UserCollectionData,
    onClick: (UserCollectionData) -> Unit
) {
    // The whole 200dp tile is the click target and passes the unchanged data object back.
    Column(
        modifier = Modifier
            .size(200.dp)
            .fillMaxWidth()
            .clickable { onClick(userCollectionData) }
    ) {
        // Shows the shimmer placeholder until the image request finishes
        var placeHolderState by remember { mutableStateOf(true) }
        Surface(
            modifier = Modifier
                .size(170.dp),
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            val context = LocalContext.current
            // Needs items to hold at least one entry; the safe call only covers a null first
            // entry.
            val builder = ImageRequest.Builder(context)
                .data(userCollectionData.items[0]?.img)
                .crossfade(false)
                .listener(
                    object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {
                        }

                        override fun onCancel(request: ImageRequest) {
                        }

                        // Success and error both clear the flag, so the shimmer stops either way;
                        // a cancelled request leaves it shown.
                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            placeHolderState = false
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            placeHolderState = false
                        }
                    }
                )
            // On failure the error painter replaces the image, which is why onError also hides the
            // placeholder.
            AsyncImage(
                model = builder.build(),
                contentDescription = "image",
                modifier = Modifier.placeholder(
                    visible = placeHolderState,
                    color = Color.LightGray,
                    shape = RoundedCornerShape(4.dp),
                    highlight = PlaceholderHighlight.shimmer(highlightColor = Color.White)
                ),
                error = painterResource(id = R.drawable.image_product_placeholder),
                contentScale = ContentScale.Crop
            )
        }
        Row(
            modifier = Modifier
                .height(30.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name must be non-null here, because the !! throws otherwise.
            Text(
                text = userCollectionData.name!!,
                color = Color(0xFF000000),
                fontSize = 14.sp,
                maxLines = 1
            )
        }
    }
}
