/*
 * Holds two composable lazy-list item lambdas as object-level values; both draw an empty 50dp-high
 * box that serves only as a vertical gap in a list.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsThemeDisplay {
  val lambda_1440454152: @Composable LazyItemScope.() -> Unit =  @Composable {
    Box(modifier = Modifier.height(50.dp))
  }

  val lambda_60534805: @Composable LazyItemScope.() -> Unit =  @Composable {
    Box(modifier = Modifier.height(50.dp))
  }
}
