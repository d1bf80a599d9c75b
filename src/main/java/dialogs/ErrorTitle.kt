/*
 * Shows the error dialog with no title. It stays on screen while the caller keeps composing this,
 * so the caller must stop doing so from onDismiss to close it.
 */
package dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

/** A dialog with an error message and an OK button; both OK and a tap outside call onDismiss. */
@Composable
fun errorTitle(onDismiss: () -> Unit, message: String) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
    )
}
