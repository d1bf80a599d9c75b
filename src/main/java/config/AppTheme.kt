/*
 * Holds one shared ThemeColors instance, and all its colours default to white.
 */
package config

import androidx.compose.ui.graphics.Color

/** The app's light colours as the screens read them (AppTheme.colors.background ...). */
object AppTheme {
    val colors = ThemeColors()
}

class ThemeColors(
    val background: Color = Color.White,
    val surface: Color = Color.White,
    val systemBars: Color = Color.White,
) {
    /**
     * This reads systemBars, so the two names always give the same colour.
     */
    val systemBarsColor: Color get() = systemBars
}
