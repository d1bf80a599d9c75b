package app.common

import android.content.res.Configuration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.f
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.h
import androidx.compose.ui.Modifier

/**
 * Chooses the modifier chain by orientation; the order of f relative to h and d differs by branch,
 * and modifier order decides which one wraps the other.
 */
fun Modifier.scrollableForOrientation(
  configuration: Configuration,
  scrollState: ScrollState
): Modifier = when (configuration.orientation) {
  // In landscape f is applied first, before h and d.
  Configuration.ORIENTATION_LANDSCAPE -> this
    .f(scrollState)
    .h()
    .d()

  // Portrait never applies f, so the scrollState goes unused in this branch.
  Configuration.ORIENTATION_PORTRAIT -> this
    .h()
    .d()

  else -> this
    .h()
    .d()
    .f(scrollState)
}
