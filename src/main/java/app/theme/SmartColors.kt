package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Marked immutable so Compose may skip recomposition when an equal instance is passed.
 */
@Immutable
data class SmartColors(
    val cardBackground: Color,
    val headerBackground: Color,
    val successColor: Color
)
