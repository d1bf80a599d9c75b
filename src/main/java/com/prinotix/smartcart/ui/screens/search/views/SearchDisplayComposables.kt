package com.prinotix.smartcart.ui.screens.search.views

import E.Arrangement
import E.Column
import Q0.stringResource
import R.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.R
import m0.Alignment

object SearchDisplayComposables {

    /**
     * Stored once in the object, so every caller gets the same lambda instance instead of a new
     * one on each composition.
     */
    val searchDisplayLambda: @Composable () -> Unit = { searchDisplayContent() }

    @Composable
    private fun searchDisplayContent() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.e(),
            horizontalAlignment = Alignment.l()
        ) {
            // stringResource reads the current configuration, so the clear-search label follows
            // locale changes on recomposition.
            Text(text = stringResource(R.string.str_clear_search))
        }
    }
}
