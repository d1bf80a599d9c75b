@file:JvmName("FontResources")

package app.theme

import androidx.annotation.FontRes
import androidx.compose.ui.text.font.Font

/**
 * Font(resId) for AppFonts: Java can't call it, its JVM name carries a value-class suffix.
 */
fun resourceFont(@FontRes resId: Int): Font = Font(resId)
