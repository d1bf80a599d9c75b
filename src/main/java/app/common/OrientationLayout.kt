package app.common

import android.content.res.Configuration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * Chooses the modifier chain by orientation; the order of verticalScroll relative to the fills differs by branch,
 * and modifier order decides which one wraps the other.
 */
fun Modifier.scrollableForOrientation(
  configuration: Configuration,
  scrollState: ScrollState
): Modifier = when (configuration.orientation) {
  // In landscape the scroll is applied first, before the fills.
  Configuration.ORIENTATION_LANDSCAPE -> this
    .verticalScroll(scrollState)
    .fillMaxWidth()
    .fillMaxHeight()

  // Portrait never scrolls, so the scrollState goes unused in this branch.
  Configuration.ORIENTATION_PORTRAIT -> this
    .fillMaxWidth()
    .fillMaxHeight()

  else -> this
    .fillMaxWidth()
    .fillMaxHeight()
    .verticalScroll(scrollState)
}
