/*
 * Holds one composable lambda that lays out a row with the not-implemented string resource, for
 * wherever a feed display is needed.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

object FeedDisplaySingletons {
  val DisplayLambda: @Composable () -> Unit = {
    Row {
      Text(text = stringResource(id = R.string.not_implemented))
    }
  }
}
