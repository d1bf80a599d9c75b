/*
 * Shows the outcome of sending the support form in a Material AlertDialog with no title. onConfirm
 * handles both the OK tap and a dismiss request, so the caller hides the dialog in one place. The
 * dialog stays until the caller stops composing it.
 */
package components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

/**
 * The support form's result: the message (red when sending failed) and an OK button that calls
 * onConfirm, as dismissing the dialog does.
 */
@Composable
fun MessageDialog(onConfirm: () -> Unit, message: String, isSuccess: Boolean) {
    AlertDialog(
        onDismissRequest = onConfirm,
        text = { Text(message, color = if (isSuccess) Color.Black else Color.Red) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok)) } }
    )
}
