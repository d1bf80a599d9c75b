/*
 * Exposes one composable lambda that draws a column holding the loading text; because it lives in
 * an object, every caller gets the same lambda instance.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

internal object CollectionsDisplayLambdas {
    val displayLambda: @Composable () -> Unit = {
        Content()
    }

    @Composable
    private fun Content() {
        Column(modifier = Modifier) {
            Text(text = stringResource(id = R.string.loading))
        }
    }
}
