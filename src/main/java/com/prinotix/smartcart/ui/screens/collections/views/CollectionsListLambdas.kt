/*
 * Holds two composable lambdas with a RowScope receiver, so they fit content slots that lay
 * children out in a row, such as a button's content; each lambda only calls its matching draw
 * function.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

internal object CollectionsListLambdas {
    val buttonLabelLambda: @Composable RowScope.() -> Unit = {
        DrawButtonLabel()
    }

    val buttonTitleLambda: @Composable RowScope.() -> Unit = {
        DrawButtonTitle()
    }

    @Composable
    fun RowScope.DrawButtonLabel() {
        // Both labels are 14sp; this one shows the reload_feed string in black, while the title
        // shows the reload string in white.
        Text(text = stringResource(id = R.string.reload_feed), color = Color(0xFF000000),
            fontSize = 14.sp)
    }

    @Composable
    fun RowScope.DrawButtonTitle() {
        Text(text = stringResource(id = R.string.reload), color = Color.White,
            fontSize = 14.sp)
    }
}
