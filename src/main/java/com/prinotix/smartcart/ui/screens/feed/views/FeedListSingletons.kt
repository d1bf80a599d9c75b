/*
 * Holds a composable item lambda for lazy lists that renders the shared loading view at full
 * width, so a list item can show loading.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView

object FeedListSingletons {
  val ListItemLambda: @Composable LazyItemScope.() -> Unit = {
    showLoadingView(Modifier.fillMaxWidth())
  }
}
