/*
 * Exposes two composable lambdas for search results. One is scoped to a lazy grid item and shows
 * the shared loading view at full width. The other has no receiver and shows a string-resource
 * label in a top-start column. Each lambda only forwards to a private function.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import androidx.compose.ui.Alignment

object SearchProductsDisplayComposables {

    /**
     * Forwards to productsItemContent, so it renders the loading view; the LazyGridItemScope
     * receiver limits it to a lazy grid item builder.
     */
    val productsDisplayLambda: @Composable LazyGridItemScope.() -> Unit = { productsItemContent() }

    /**
     * Forwards to productsDisplayContent, the text column, and takes no receiver, so any
     * composable slot can host it.
     */
    val productsItemLambda: @Composable () -> Unit = { productsDisplayContent() }

    @Composable
    private fun productsDisplayContent() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.str_clear_search))
        }
    }

    @Composable
    private fun LazyGridItemScope.productsItemContent() {
        showLoadingView(modifier = Modifier.fillMaxWidth())
    }
}
