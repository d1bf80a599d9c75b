/*
 * Lays out the recovery form in a Scaffold whose top bar only offers back. The typed e-mail lives
 * in an EmailConfirmState remembered here. Either the keyboard's Done action or the button passes
 * the text to onEmailSubmit. The caller runs the request and feeds back isLoading and the answer
 * as dialog. While loading, the button is off and the overlay is drawn.
 */
package content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryViewModel
import components.AlertMessage
import components.Email
import components.EmptyTopAppbar
import components.LoadingAuthView
import forms.validation.EmailConfirmState
import login.state.ErrorModel

/**
 * The password recovery form: the e-mail to send the new-password link to, a progress overlay while
 * the request runs, and the server's answer in a dialog.
 */
@Composable
fun RecoveryContent(
    isLoading: Boolean,
    dialog: ErrorModel,
    navController: NavController,
    recoveryViewModel: RecoveryViewModel,
    navigateBack: () -> Unit,
    onEmailSubmit: (String) -> Unit
) {
    // Remembered without a key, so the typed e-mail survives recompositions caused by isLoading or
    // a new dialog.
    val emailState = remember { EmailConfirmState() }
    Scaffold(topBar = { EmptyTopAppbar(onBackPressed = navigateBack, height = 4.dp) }) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp)) {
            Text(text = stringResource(R.string.password_recovery_title), fontSize = 22.sp)
            Spacer(modifier = Modifier.height(16.dp))
            // Done submits only a valid address; with an invalid one the key press does nothing.
            Email(emailState = emailState, onDone = { if (emailState.isValid()) onEmailSubmit(emailState.text) })
            Spacer(modifier = Modifier.height(24.dp))
            // The button needs no check of its own: it is disabled while the address is invalid or
            // a request is running, which also blocks a second submit.
            Button(
                onClick = { onEmailSubmit(emailState.text) },
                enabled = emailState.isValid() && !isLoading,
                modifier = Modifier.fillMaxWidth().height(46.dp)
            ) { Text(text = stringResource(R.string.password_recovery_button)) }
        }
    }
    // Emitted after the Scaffold, and only while isLoading is true.
    if (isLoading) LoadingAuthView()
    // Each answer comes as a new dialog; closing it leaves the form as it is.
    var shown by remember(dialog) { mutableStateOf(dialog.showMessage) }
    if (shown) {
        AlertMessage(onDismiss = { shown = false }, messageText = dialog.message, isLoading = false)
    }
}
