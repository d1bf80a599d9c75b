/*
 * A stateless screen: everything it shows comes from state and text, and every user action goes
 * out through callbacks, so the caller owns the e-mail text and the request. While loading, the
 * recovery button is disabled and a progress indicator is centred over the form.
 */
package com.prinotix.smartcart.ui.screens.authentification.attention

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import attention.AttentionScreenCallbacks
import attention.AttentionScreenState
import com.prinotix.smartcart.R

/**
 * "Can't sign in?": the e-mail to send a recovery letter to, the recovery button and a way to
 * write to support. A message from the server shows in a snackbar; a wrong e-mail under the field.
 */
@Composable
fun AttentionScreen(state: AttentionScreenState, text: String, callbacks: AttentionScreenCallbacks) {
    // Remembered, so the same host keeps its queue across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // Restarts only when errorData changes by equals, so an equal value does not show the same
    // message again. A new errorData cancels the running showSnackbar, which dismisses the
    // snackbar on screen.
    LaunchedEffect(state.errorData) {
        if (state.errorData.showMessage) snackbarHostState.showSnackbar(state.errorData.message)
    }
    Scaffold(
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = callbacks.onCloseClicked, content = AttentionScreenComposables.closeIconLambda)
                AttentionScreenComposables.titleLambda()
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = AttentionScreenComposables.contentLambda) }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            Column(
                Modifier.padding(16.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AttentionScreenComposables.illustrationLambda()
                // The field shows only text, so typing appears once the caller passes the new
                // value back; clearIncorrectEmailState is called on every change, before the new
                // text is passed on.
                OutlinedTextField(
                    value = text,
                    onValueChange = {
                        callbacks.clearIncorrectEmailState()
                        callbacks.onTextFieldValueChanged(it)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.email)) },
                    isError = state.incorrectEmail,
                    singleLine = true
                )
                // The red hint and the field's error state both follow state.incorrectEmail.
                if (state.incorrectEmail) {
                    Text(stringResource(R.string.enter_valid_email), color = Color.Red)
                }
                // Disabled while loading, so the button cannot start a second recovery request
                // until the first one ends.
                Button(
                    onClick = callbacks.onRecoveryButtonClicked,
                    enabled = !state.isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    content = AttentionScreenComposables.buttonLambda
                )
                TextButton(onClick = callbacks.onSupportButtonClicked) {
                    Text(stringResource(R.string.auth_contact_us))
                }
            }
            // Emitted last in the Box and centred, so it is drawn over the form.
            if (state.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}
