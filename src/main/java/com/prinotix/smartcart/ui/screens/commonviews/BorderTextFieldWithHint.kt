/*
 * Builds a bordered text field from a Box that layers a BasicTextField over a grey hint, and the
 * hint shows only while the text is empty. Input longer than maxLength is rejected before it
 * reaches onTextChange, and the keyboard options and actions pass straight through. The border
 * colour depends only on the isFocused flag the caller supplies, not on the field's own focus.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A text field in a rounded border, its [hint] shown while [text] is empty; input longer than
 * [maxLength] is not taken. The border turns blue while [isFocused].
 */
@Composable
fun BorderTextField(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    hint: String,
    text: String,
    maxLines: Int = 1,
    maxLength: Int = Int.MAX_VALUE,
    onTextChange: (String) -> Unit,
    hintAlignment: Alignment = Alignment.CenterStart,
    innerPadding: Dp = 12.dp,
    isFocused: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Modifier order matters: the outer horizontal padding sits outside the border, the caller's
    // modifier applies after the border, and innerPadding is inside it so the text does not touch
    // the stroke.
    Box(
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
            .border(1.dp, if (isFocused) Color(0xFF0077FF) else Color(0xFFBDBDBD), RoundedCornerShape(8.dp))
            .then(modifier)
            .padding(innerPadding),
        contentAlignment = hintAlignment,
    ) {
        // The hint is drawn first and the field on top of it, and hintAlignment places the hint
        // within the padded box.
        if (text.isEmpty()) Text(text = hint, color = Color.Gray, fontSize = 14.sp)
        // Rejected edits are dropped, so the shown text stays at its last accepted value.
        BasicTextField(
            value = text,
            onValueChange = { if (it.length <= maxLength) onTextChange(it) },
            modifier = Modifier.fillMaxWidth(),
            maxLines = maxLines,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
        )
    }
}
