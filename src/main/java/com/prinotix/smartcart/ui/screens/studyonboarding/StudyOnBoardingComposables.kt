/*
 * Holds a reusable composable lambda that shows the localized feedback label as black 14sp text.
 */
package com.prinotix.smartcart.ui.screens.studyonboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

object StudyOnBoardingComposables {

    /**
     * The RowScope receiver lets this be passed directly as a Row-based content slot, such as a
     * Material3 button's content.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.feedback), fontSize = 14.sp, color = Color.Black)
    }
}
