/*
 * Wraps a Material button into a full-width pill with a height of 44dp, used for social sign-in
 * entries. Callers supply the fill color, the click action and the row content.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun SocialButton(
    color: Color,
    modifier: Modifier = Modifier,
    borderEnabled: Boolean = false,
    onButtonClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // A 1dp border is always drawn. borderEnabled only switches its color from white to
    // AppColors.getSignInButtonBorderColor(). The 60dp corner radius is larger than half of 44dp,
    // so the shape clamps it and both ends come out fully round.
    Button(
        onClick = onButtonClick,
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp),
        shape = RoundedCornerShape(60.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        border = if(borderEnabled) BorderStroke(1.dp, Color(AppColors.getSignInButtonBorderColor())) else BorderStroke(1.dp, Color.White),
    ) {
        content()
    }
}
