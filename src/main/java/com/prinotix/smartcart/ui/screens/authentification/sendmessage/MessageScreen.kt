/*
 * Renders the send-message screen from MessageViewModel's state and turns the display's callbacks
 * into view-model events or navigation.
 */
package com.prinotix.smartcart.ui.screens.authentification.sendmessage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import messaging.MessageEvent
import messaging.MessageState
import ui.sendmessage.MessageDisplay

@Composable
fun MessageScreen(
    messageViewModel: MessageViewModel,
    navController: NavHostController? = null,
    json: String, request: String, onBack: (() -> Unit)? = null
) {

    val messageState = messageViewModel.messageState.collectAsState().value
    // Only the Content state is drawn; any other MessageState shows nothing.
    when (messageState) {
        is MessageState.Content -> {
            MessageDisplay(
                messageState.isSending,
                onBackPressed = { dismissScreen(navController, onBack) },
                navController=navController,
                messageState = messageState.notice,
                onSendClick = { email, message -> sendMessage(messageViewModel, json, request, email, message) },
                onNavigateBack = onBack)
        }
    }
}

/**
 * The nav controller takes priority: onBack runs only when there is no controller, and with
 * neither, back does nothing.
 */
private fun dismissScreen(navController: NavHostController?, onBack: (() -> Unit)?) {
    when {
        navController != null -> navController.popBackStack()
        onBack != null -> onBack.invoke()
    }
}

private fun sendMessage(
    messageViewModel: MessageViewModel,
    messageId: String, subject: String, email: String, message: String
) {
    // Arguments are passed by position: json and request fill the first two slots, and message
    // goes before email, the reverse of the order the display's lambda gives them.
    messageViewModel.onEvent(MessageEvent.Send(messageId, subject, message, email))
}
