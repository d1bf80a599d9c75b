/*
 * Wraps a Material outlined text field with full width, 8dp rounded corners and an optional label,
 * and drops any edit that would exceed the length limit.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An outlined text field with a label; text beyond maxCount (or maxLength) characters is not
 * taken.
 */
@Composable
fun BorderTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    maxLines: Int = 1,
    maxCount: Int = Int.MAX_VALUE,
    maxLength: Int = maxCount,
) {
    // An over-long edit is not forwarded, so the field keeps its previous value; with maxLength =
    // 5, typing a sixth character leaves the five. Because maxLength defaults to maxCount, either
    // name sets the limit.
    OutlinedTextField(
        value = value,
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = Modifier.fillMaxWidth(),
        label = if (label != null) { { Text(label) } } else null,
        maxLines = maxLines,
        singleLine = maxLines == 1,
        shape = RoundedCornerShape(8.dp)
    )
}
