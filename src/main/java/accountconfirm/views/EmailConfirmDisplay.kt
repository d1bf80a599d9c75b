/*
 * Holds the e-mail field state itself and gives ConfirmForm its validity; only the entered text
 * leaves this composable, through onConfirmClick.
 */
package accountconfirm.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import components.Email
import forms.validation.EmailConfirmState

/** Confirming the account with another e-mail: the hint and the e-mail field; a valid e-mail goes to onConfirmClick. */
@Composable
fun EmailConfirmDisplay(
    onBackPressed: () -> Unit,
    isLoading: Boolean,
    onConfirmClick: (String) -> Unit
) {
    // Created once and kept while the display stays in composition; leaving the screen and coming
    // back starts with a fresh state.
    val emailState = remember { EmailConfirmState() }
    ConfirmForm(
        onBackPressed = onBackPressed,
        isLoading = isLoading,
        isValid = emailState.isValid(),
        onButtonClick = { onConfirmClick(emailState.text) },
        buttonContent = EmailConfirmSingletons.buttonContent
    ) {
        EmailConfirmSingletons.coloredText()
        Spacer(modifier = Modifier.height(15.dp))
        // Done on the keyboard submits like the button but checks validity itself, since the
        // keyboard action is not disabled along with the button.
        Email(
            emailState = emailState,
            imeAction = ImeAction.Done,
            onDone = { if (emailState.isValid()) onConfirmClick(emailState.text) }
        )
    }
}
