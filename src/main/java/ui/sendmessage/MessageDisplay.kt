/*
 * Composable screen that collects an email address and a message and passes both to the caller's
 * send callback. The two inputs live in remembered form-state objects, and only the email state
 * decides whether the send button is enabled. When the Notice passed in has showDialog set, a
 * MessageDialog is composed along with the form, and its confirm action leads to the auth route or
 * to the back callback.
 */
package ui.sendmessage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import components.EmptyTopAppbar
import components.LoadingAuthView
import components.MessageDialog
import forms.validation.EmailConfirmState
import forms.validation.FormField
import notice.Notice

@Composable
fun MessageDisplay(
    isDarkTheme: Boolean = false,
    onBackPressed: () -> Unit,
    navController: NavHostController? = null,
    messageState: Notice = Notice(),
    onSendClick: (String, String) -> Unit,
    onNavigateBack: (() -> Unit)? = null
) {
    // The call sits directly in the composable body, so the transparent status bar colour is set
    // again on every recomposition of this function.
    rememberSystemUiController().setStatusBarColor(Color.Transparent)
    Scaffold(
        topBar = {
            EmptyTopAppbar({ onBackPressed() }, 4.dp, stringResource(2131886984))
        },
        backgroundColor = colorResource(2131099678)
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {
            // remember keeps the same state objects across recompositions, so text typed so far is
            // not reset when the screen redraws.
            val emailState = remember { EmailConfirmState() }
            val messageContent = remember { FormField() }
            Spacer(Modifier.height(15.dp))
            Text(
                text = "Email",
                modifier = Modifier.padding(start = 16.dp),
                color = Color.Black
            )
            Spacer(Modifier.height(15.dp))
            OutlinedTextField(
                value = emailState.text,
                onValueChange = { emailState.text = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.body1,
                label = { Text("Email") },
                colors = TextFieldDefaults.outlinedTextFieldColors(backgroundColor = Color.Transparent)
            )
            Spacer(Modifier.height(15.dp))
            Text(
                text = stringResource(2131886899),
                modifier = Modifier.padding(start = 16.dp),
                color = Color.Black
            )
            Spacer(Modifier.height(15.dp))
            OutlinedTextField(
                value = messageContent.text,
                onValueChange = { messageContent.text = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.body1,
                label = { Text("Message") },
                colors = TextFieldDefaults.outlinedTextFieldColors(backgroundColor = Color.Transparent)
            )
            // The weighted spacer takes all leftover column height, which pushes the send button
            // and the last spacer to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            // The click reads both texts at that moment; the message text has no check of its own,
            // so it may be empty when sent.
            Button(
                onClick = { onSendClick(emailState.text, messageContent.text) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 16.dp),
                enabled = emailState.isValid(),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(2131099694))
            ) {
                Text("Send")
            }
            Spacer(Modifier.height(15.dp))
        }
    }
    // LoadingAuthView is composed after the Scaffold only while isDarkTheme is true.
    if (isDarkTheme) {
        LoadingAuthView()
    }
    if (messageState.showDialog) {
        // Confirming the dialog opens the auth screen, or falls back to the callback without a NavController
        val navigateToAuth: () -> Unit = {
            navController?.navigate("AuthScreen") {
                // launchSingleTop stops a second AuthScreen entry being pushed when that route is
                // already on top of the back stack.
                launchSingleTop = true
            } ?: onNavigateBack?.invoke()
        }
        // The dialog's text and success flag come straight from messageState, and navigateToAuth
        // is the action it runs.
        MessageDialog(navigateToAuth, messageState.message, messageState.isSuccess)
    }
}
