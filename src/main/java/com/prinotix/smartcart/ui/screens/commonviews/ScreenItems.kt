/*
 * Shared Compose pieces for screen headers. TopWithShadow places an elevated but empty Surface
 * under a clipped white Column, so the shadow shows around the caller's content without the
 * Surface holding it. TransparentToolbar draws a fixed-height white bar with a back button and a
 * title that is placed independently of the button.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

@Composable
fun TopWithShadow(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
    elevation: Dp = 10.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The Surface and Column share this Box, so the Surface is drawn first and the Column paints
    // over it. The shadow is only as tall as the Surface's fixed 50dp, whatever the content
    // height.
    Box(modifier = Modifier.then(modifier)) {
        // Empty surface that only draws the shadow behind the content
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = shape,
            elevation = elevation
        ) {
        }

        // Clipping before the background keeps the white fill and any overflowing content inside
        // the same shape as the Surface, so their corners match.
        Column(
            modifier = Modifier
                .clip(shape = shape)
                .background(Color.White)
        ) {
            content()
        }
    }
}

@Composable
fun TransparentToolbar(
    title: String,
    onBackClick: () -> Unit
) {
    val textPadding = 16.dp

    // The Row and the Text are siblings in this Box, so the title is centred on the full toolbar
    // width rather than in the space after the back icon. A long title is drawn over the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(colorResource(id = R.color.white))
    ) {
        Row(
            modifier = Modifier
                .height(46.dp)
        ) {
            Spacer(modifier = Modifier.width(textPadding))

            RoundBackIcon(
                modifier = Modifier.align(Alignment.CenterVertically),
                onBackClick = onBackClick
            )
        }

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = title,
            style = MaterialTheme.typography.h6
        )
    }
}
