/*
 * Shared composable lambdas for author-screen button labels and a list header, each reading its
 * text from string resources. The two button labels take a RowScope receiver so they can fill
 * row-scoped content slots, and both use 14sp black text.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

object AuthorDisplaySingletons{

    val primaryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.button_private),
            color = Color.Black,
            fontSize = 14.sp
        )
    }

    val secondaryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.button_follow),
            color = Color(0xFF000000),
            fontSize = 14.sp
        )
    }

    /**
     * Unlike the labels, the header keeps default text styling inside a plain Row.
     */
    val header: @Composable () -> Unit =  {
        Row(modifier = Modifier) {
            Text(
                text = stringResource(id = R.string.scroll_header_user_list)
            )
        }
    }

}
