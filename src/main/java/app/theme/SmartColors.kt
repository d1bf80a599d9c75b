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
) {
    /**
     * For Java callers, which can't pass Color values: the colours as packed values; the last
     * argument is unused and only sets this constructor apart from the primary one.
     */
    constructor(cardBackground: Long, headerBackground: Long, successColor: Long, unused: Nothing?) :
        this(Color(cardBackground.toULong()), Color(headerBackground.toULong()), Color(successColor.toULong()))
}
