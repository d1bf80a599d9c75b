/*
 * Shows a validation message under a text field. One full-width row holds a fixed indent, then the
 * text. The text takes the current text style with only its colour changed to the theme's error
 * colour.
 */
package textfield

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TextFieldError(textError: String) {
    Row(Modifier.fillMaxWidth()) {
        // The 16 dp indent lines the message up with the TextField's inner text padding rather
        // than its outer edge.
        Spacer(modifier = Modifier.width(16.dp))
        // Copying LocalTextStyle keeps the surrounding font and size, and fillMaxWidth lets a long
        // message wrap inside the row.
        Text(
            text = textError,
            modifier = Modifier.fillMaxWidth(),
            style = LocalTextStyle.current.copy(color = MaterialTheme.colors.error)
        )

    }
}
