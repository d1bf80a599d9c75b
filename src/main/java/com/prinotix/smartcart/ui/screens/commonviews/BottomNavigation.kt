/*
 * Shows a pill-shaped, elevated card with two text buttons, the feed and then the collections,
 * each forwarding its click to the matching callback. It holds no state of its own, so the caller
 * decides what each tab does.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

/** The bottom tab bar: the feed and my collections. */
@Composable
fun BottomNavigation(onHomeClick: () -> Unit, onCollectionsClick: () -> Unit) {
    // RoundedCornerShape(50) is a percentage, which gives the card fully rounded ends.
    Card(shape = RoundedCornerShape(50), elevation = 6.dp) {
        Row(modifier = Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = onHomeClick) { Text(stringResource(id = R.string.bottom_navigation_feed)) }
            TextButton(onClick = onCollectionsClick) { Text(stringResource(id = R.string.bottom_navigation_collections)) }
        }
    }
}
