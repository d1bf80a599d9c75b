/*
 * Lays out a full-width row with a cancel text button on the left, the bold title from a string
 * resource filling the middle and a ready button on the right. It keeps no state: cancel always
 * forwards to onClick, and ready forwards to onReadyClick only while the caller's flag enables it.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

/**
 * A form's top row: cancel, the form's title, and ready, which is enabled once the form holds
 * something (cancelClickBinding).
 */
@Composable
fun CancelView(
    cancelClickBinding: Boolean,
    @StringRes text: Int,
    onReadyClick: () -> Unit,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = onClick) { Text(stringResource(R.string.form_cancel)) }
        // Weight 1f lets the title take all the space left between the two buttons, which pushes
        // ready to the far end.
        Text(
            text = stringResource(text),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
        )
        // When cancelClickBinding is false the button is disabled, and taps do not reach
        // onReadyClick.
        TextButton(onClick = onReadyClick, enabled = cancelClickBinding) {
            Text(stringResource(R.string.form_ready))
        }
    }
}
