/*
 * Draws the back icon as a circular tappable image that forwards taps to the caller's callback.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

@Composable
fun RoundBackIcon(modifier: Modifier = Modifier, onBackClick: () -> Unit) {
    // Clip comes before clickable, so the touch ripple stays inside the circle. Padding after
    // clickable keeps the 6dp margin inside the 36dp touch area around the 24dp image. The
    // caller's modifier is appended last, so it acts on the inner content.
    Image(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = "back",
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .clickable {
                onBackClick.invoke()
            }
            .padding(6.dp)
            .size(24.dp)
            .then(modifier)
    )
}
