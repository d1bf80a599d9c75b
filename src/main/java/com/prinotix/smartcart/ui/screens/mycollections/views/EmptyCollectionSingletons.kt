/*
 * Holds the OutlinedButton content for the empty collections screen as one shared lambda. It draws
 * the add-product label as black, centered 14sp text.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

internal object EmptyCollectionSingletons {
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.collection_add_product),
            fontSize = 14.sp,
            color = Color.Black,
            textAlign = TextAlign.Center
        )
    }
}
