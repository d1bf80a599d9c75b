/*
 * Wraps Coil's AsyncImage with crop scaling and a null content description, so accessibility
 * services treat the picture as decorative; size and clipping come only from the caller's
 * modifier.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** The picture at [url], cropped to the size the caller gives; nothing while there is none. */
@Composable
fun imageView(modifier: Modifier = Modifier, url: String?) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
}
