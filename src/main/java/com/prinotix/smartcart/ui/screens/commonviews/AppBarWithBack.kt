/*
 * Draws a top bar of fixed 56 dp height on a white Surface: RoundBackIcon, then the title taking
 * the width that is left, then, if asked, a notifications button.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

/** A screen's top bar: the back icon, the title and, when [showAction] is set, the notifications action. */
@Composable
fun appBarWithBack(
    title: String,
    onBackClick: () -> Unit,
    elevation: Dp = 0.dp,
    horizontalPadding: Dp = 0.dp,
    showAction: Boolean = false,
    onActionClick: () -> Unit = {},
) {
    // The default elevation of 0 dp draws no shadow, and the background is fixed white whatever
    // the theme.
    Surface(elevation = elevation, color = Color.White) {
        // Fixed height of 56 dp; horizontalPadding, 0 by default, insets the icon and the action
        // from both edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RoundBackIcon(onBackClick = onBackClick)
            // weight(1f) gives the title all width left by the back icon and the optional action,
            // so a long title is squeezed instead of pushing the action out; the 8 dp start
            // padding separates it from the icon.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // Without showAction the button is not composed at all, and the default onActionClick
            // does nothing.
            if (showAction) {
                IconButton(onClick = onActionClick) {
                    Icon(Icons.Filled.Notifications, contentDescription = stringResource(id = R.string.notification))
                }
            }
        }
    }
}
