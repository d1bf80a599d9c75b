/*
 * Shows a placeholder product detail column holding a single under-progress string. It also
 * exposes that content as a stored composable lambda, so callers can pass it around as a value.
 */
package com.prinotix.smartcart.ui.screens.product.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

object ProductDisplaySingletons {

    @Composable
    fun ProductDisplayContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(R.string.product_detail_under_progress))
        }

    }

    /**
     * Created once with the object; each invocation composes ProductDisplayContent.
     */
    val productDisplayLambda: @Composable () -> Unit = @Composable { ProductDisplayContent() }
}
