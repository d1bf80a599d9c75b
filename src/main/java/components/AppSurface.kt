/*
 * Wraps content in a Material Surface with a transparent colour, so whatever is behind shows
 * through. Without fullScreen, the surface takes only its content's size.
 */
package components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A transparent surface, over the whole window when fullScreen, so the window background shows. */
@Composable
fun AppSurface(fullScreen: Boolean = false, content: @Composable () -> Unit) {
    Surface(
        modifier = if (fullScreen) Modifier.fillMaxSize() else Modifier,
        color = Color.Transparent,
        content = content,
    )
}
