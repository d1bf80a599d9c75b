/*
 * Built on first use of AppConfig, then shared by every caller.
 */
package app.theme

import androidx.compose.material.Typography

/**
 * The app's typography: Material's text styles in the Roboto family of AppFonts.
 */
object AppConfig {
    val typography = Typography(defaultFontFamily = AppFonts.getRobotoFont())
}
