/*
 * Provides form pieces for settings screens: a full-width coloured main button, a titled outlined
 * field that can be made read-only, and a title bar that delegates to appBarWithBack. None of them
 * hold state; values and clicks pass straight between the caller and the Material widgets.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The screen's main action: a full-width button in [color] with the text [textRes]. */
@Composable
fun MainButton(@StringRes textRes: Int, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
    ) {
        // The label is always white, whatever background colour is passed in.
        Text(text = stringResource(textRes), color = Color.White)
    }
}

/**
 * A titled form field. One that is not [isEditable] takes no typing; [skeletonModifier] (e.g. a
 * click that opens a picker) then acts on the whole block.
 */
@Composable
fun ProfileBlockWrapper(
    title: String,
    text: String,
    skeletonModifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    isEditable: Boolean = true,
) {
    // skeletonModifier goes on the wrapping column, not the field, so a click handler there covers
    // the whole block while the disabled field ignores input.
    Column(modifier = skeletonModifier) {
        OutlinedTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = isEditable,
            label = { Text(title) },
        )
    }
}

/** A top bar with the back icon and [title]. */
@Composable
fun ScreenTitleBar(title: String, onBackClick: () -> Unit, horizontalPadding: Dp) {
    // Only forwards its arguments; appBarWithBack decides the layout.
    appBarWithBack(title = title, onBackClick = onBackClick, horizontalPadding = horizontalPadding)
}
