/*
 * Uses the same frame as the e-mail form, with the password field first and the hint below it; the
 * field state lives here, and only the password text leaves, through onConfirmClick.
 */
package accountconfirm.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import components.Password
import forms.validation.PasswordConfirmState

/** Confirming the account with its password: the field and the hint under it; a valid password goes to onConfirmClick. */
@Composable
fun PasswordConfirmDisplay(
    onBackPressed: () -> Unit,
    isLoading: Boolean,
    onConfirmClick: (String) -> Unit
) {
    // Survives recomposition but not leaving composition; returning to the screen gets a fresh
    // state.
    val passwordState = remember { PasswordConfirmState() }
    ConfirmForm(
        onBackPressed = onBackPressed,
        isLoading = isLoading,
        isValid = passwordState.isValid(),
        onButtonClick = { onConfirmClick(passwordState.text) },
        buttonContent = PasswordConfirmSingletons.buttonContent
    ) {
        // Keyboard Done checks validity itself, because only the button is disabled when the
        // password is invalid.
        Password(
            label = stringResource(R.string.password),
            passwordState = passwordState,
            onDone = { if (passwordState.isValid()) onConfirmClick(passwordState.text) }
        )
        Spacer(modifier = Modifier.height(15.dp))
        PasswordConfirmSingletons.coloredText()
    }
}
