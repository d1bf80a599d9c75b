/*
 * Wraps a single-line outlined text field with a label, an error state and a clear button. The
 * text and the error flag come from the caller, and edits and clearing are forwarded to its
 * callbacks rather than stored here.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

/** A labelled text field, marked when error is set, with a button that clears it. */
@Composable
fun DetailsTextField(
    label: String,
    textDescription: String,
    error: Boolean,
    onValueChange: (String) -> Unit,
    clearData: () -> Unit,
) {
    // isError only changes the field's styling; it does not block input.
    OutlinedTextField(
        value = textDescription,
        onValueChange = onValueChange,
        label = { Text(label) },
        isError = error,
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        trailingIcon = {
            if (textDescription.isNotEmpty()) {
                // The clear button appears only while the text is non-empty, and once the caller
                // empties the text, the next recomposition hides it again.
                IconButton(onClick = clearData) {
                    Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.form_clear))
                }
            }
        },
    )
}
