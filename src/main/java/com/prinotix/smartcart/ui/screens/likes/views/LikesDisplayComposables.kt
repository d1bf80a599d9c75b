/*
 * Holds composable content lambdas for the likes screen: an empty fixed-size box for a lazy list
 * item, and two button labels read from string resources in the labelLarge style.
 */
package com.prinotix.smartcart.ui.screens.likes.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

internal object LikesDisplayComposables {
    /**
     * The empty 56 dp box only takes up space, and its LazyItemScope receiver means it can be
     * called only inside a lazy list item.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.size(56.dp)
        ) {}
    }
    /**
     * Centered alignment keeps the label centered if it wraps onto several lines within the
     * button's row.
     */
    val buttonText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.compare_with_other),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }
    /**
     * Unlike the primary label, no alignment is set, so this text uses the default alignment.
     */
    val secondaryButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.select_all), style = MaterialTheme.typography.labelLarge)
    }
}
