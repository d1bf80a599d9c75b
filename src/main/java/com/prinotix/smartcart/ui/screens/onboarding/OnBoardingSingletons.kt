package com.prinotix.smartcart.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

// OnboardOutlineButtonText
val onBoardingOutlinedButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.skip),
        color = Color(0xFF000000), fontSize = 14.sp
    )
}
