/*
 * Holds three composable lazy-list item lambdas as object-level values, so each is created once
 * and reused: a blank 60dp gap, HelpHeader and EducationHeader.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsHelpDisplay {
  val lambda_14167867: @Composable LazyItemScope.() -> Unit =  @Composable {
    // An empty box that only reserves 60dp of vertical space in the list.
    Box(modifier = Modifier.height(60.dp))
  }

  val lambda_1690438400: @Composable LazyItemScope.() -> Unit =  @Composable {
    HelpHeader()
  }

  val lambda_865996344: @Composable LazyItemScope.() -> Unit =  @Composable {
    EducationHeader()
  }
}
