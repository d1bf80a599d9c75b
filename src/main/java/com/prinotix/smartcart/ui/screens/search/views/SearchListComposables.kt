/*
 * Exposes two scoped composable lambdas. One fills a lazy list item with the shared loading view
 * at full width, and the other fills a row slot with a string-resource label. Each lambda only
 * forwards to a private extension function.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView

object SearchListComposables {

    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item builder.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = { itemContent() }

    /**
     * The RowScope receiver matches the content slot of Material buttons; the body does not use
     * the scope itself.
     */
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = { outlinedButtonContent()}

    @Composable
    private fun LazyItemScope.itemContent() {
        showLoadingView(modifier = Modifier.fillMaxWidth())
    }

    @Composable
    private fun RowScope.outlinedButtonContent() {
        Text(text = stringResource(R.string.str_load_more_data))
    }
}
