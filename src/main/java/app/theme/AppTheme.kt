/*
 * Defines the app's Material colour palettes and an extended SmartColors set, and MainTheme wraps
 * content in both. The extended colours are provided through a composition local, and
 * MaterialTheme runs inside it, so the content can read either one. Typography and shapes come
 * from AppConfig and AppShapes.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * `AppTheme` - 앱의 색상 및 스타일 테마를 정의합니다.
 * HOW: MainTheme Composable을 통해 SmartColors와 색상 팔레트를 제공합니다.
 */
object AppTheme {

    /**
     * The dark and light palettes share primary, variant and secondary colours. They differ only
     * in background, surface and the on-colours.
     */
    private val DarkColorPalette = darkColors(
        primary = Color(0xFFFFDF08),
        primaryVariant = Color(AppColors.getPurple700().toULong()),
        secondary = Color(AppColors.getTeal200().toULong()),
        background = Color.Black,
        surface = Color.Black,
        onPrimary = Color.Black,
        onSecondary = Color(0xFF000000),
        onBackground = Color.White,
        onSurface = Color.White,
    )

    private val LightColorPalette = lightColors(
        primary = Color(0xFFFFDF08),
        primaryVariant = Color(AppColors.getPurple700().toULong()),
        secondary = Color(AppColors.getTeal200().toULong()),
        background = Color.White,
        surface = Color.White,
        onPrimary = Color.White,
        onSecondary = Color(0xFF000000),
        onBackground = Color.Black,
        onSurface = Color.Black,
    )

    /** 스마트 컬러를 위한 공통 팔레트 */
    private val extendedColor = SmartColors(
        cardBackground = Color.White,
        headerBackground = Color(0xFFF6F8FA),
        successColor = Color(0xFF87BE1E),
    )

    @Composable
    fun MainTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit,
    ) {
        // The light palette is applied regardless of darkTheme.
        val colors = LightColorPalette
        CompositionLocalProvider(
            AppColors.getLocalExtendedColors() provides extendedColor,
        ) {
            MaterialTheme(
                colors = colors,
                typography = AppConfig.typography,
                shapes = AppShapes.getShapes(),
                content = content,
            )
        }
    }
}
