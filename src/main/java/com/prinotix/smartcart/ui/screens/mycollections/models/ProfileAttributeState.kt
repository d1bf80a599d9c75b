/*
 * Holds the profile display settings: hidden by default, a 35 dp image and the app's h6 text
 * style, which is a var.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppConfig

data class ProfileAttributeState
    (
    val isDisplayed: Boolean = false,
    val imageSize: Dp = 35.dp,
    var textStyle: TextStyle = AppConfig.typography.h6,
)
