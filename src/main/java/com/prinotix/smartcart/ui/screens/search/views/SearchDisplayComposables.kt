/*
 * Wraps a private composable that shows one string-resource label in a top-start column, and
 * exposes it as a public lambda value so other screens can pass it as a content slot.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.R
import androidx.compose.ui.Alignment

object SearchDisplayComposables {

    /**
     * Held as a val, so every caller gets the same lambda instance.
     */
    val searchDisplayLambda: @Composable () -> Unit = { searchDisplayContent() }

    @Composable
    private fun searchDisplayContent() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.str_clear_search))
        }
    }
}
