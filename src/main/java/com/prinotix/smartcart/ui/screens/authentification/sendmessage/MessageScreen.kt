package com.prinotix.smartcart.ui.screens.authentification.sendmessage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import l2.l_2
import messagescreen.messageDisplay
import messaging.MessageEvent
import messaging.MessageState

@Composable
fun MessageScreen(
    messageViewModel: MessageViewModel,
    navController: l_2? = null,
    json: String, request: String, onBack: (() -> Unit)? = null
) {

    // The state is collected as Compose state, so each new emission recomposes the screen.
    val messageState = messageViewModel.messageState.collectAsState().value
    when (messageState) {
        is MessageState.Content -> {
            messageDisplay(
                isSending = messageState.isSending,
                onDismiss = { dismissScreen(navController, onBack) },
                navController=navController,
                message = messageState.notice,
                onSendMessage = { email, message -> sendMessage(messageViewModel, json, request, email, message) },
                onBack = onBack)
        }
    }
}

private fun dismissScreen(navController: l_2?, onBack: (() -> Unit)?) {
    when {
        // A nav controller takes priority over the back callback; if both are null, dismissing
        // does nothing.
        navController != null -> navController.Z()
        onBack != null -> onBack.invoke()
    }
}

private fun sendMessage(
    messageViewModel: MessageViewModel,
    messageId: String, subject: String, email: String, message: String
) {
    // The view model takes message before email, so the two are swapped here relative to the
    // lambda's parameters.
    messageViewModel.onEvent(MessageEvent.Send(messageId, subject, message, email))
}
