/*
 * Sends a support message through AuthRepository and exposes the screen state as a flow that
 * starts as an idle Content. onEvent hands a Send event to performSendMessage, which builds the
 * text, marks the state as sending and collects the repository flow with MessageResultCollector.
 * Each error, success or no-internet result ends in showMessage or showMessageSuccess, which emit
 * a new Content with isSending false and a notice, so these results clear the sending flag.
 */
package com.prinotix.smartcart.ui.screens.authentification.sendmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import messaging.MessageEvent
import messaging.MessageState
import notice.Notice
import support.MessageImagesResponse
import support.SupportRequest

class MessageViewModel constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _messageState = MutableStateFlow<MessageState>(MessageState.Content())
    val messageState: MutableStateFlow<MessageState> = _messageState


    /**
     * Parses the error body as JSON and maps its error code to a string resource;
     * "ticket_not_sent" and "wrong_user" share one message. A missing error field or an unparsable
     * body falls back to the generic failure text.
     */
    private fun handleSendResponse(messageError:String){
        try {
            val gson = Gson()
            val messageImagesResponse = gson.fromJson(messageError, MessageImagesResponse::class.java)

            if (messageImagesResponse.error == null){
                showMessage(R.string.message_error_responce_2)
                return
            }

            // unknown errors show the generic failure message
            when(messageImagesResponse.error) {
                "ticket_not_sent" -> showMessage(R.string.error_message_subject)
                "wrong_token" -> showMessage(R.string.error_wrong_key)
                "wrong_user" -> showMessage(R.string.error_message_subject)
                "empty_message" -> showMessage(R.string.error_message_empty_text)
                "empty_subject" -> showMessage(R.string.error_message_empty_subject)
                else -> showMessage(R.string.message_error_responce_2)
            }

        } catch (ex: Exception) {
            showMessage(R.string.message_error_responce_2)
        }
    }

    /**
     * The send event is kept so the success notice can show the e-mail of that same event.
     */
    private inner class MessageResultCollector(private val event: MessageEvent.Send): FlowCollector<ApiResult<MessageImagesResponse>>{
        override suspend fun emit(value: ApiResult<MessageImagesResponse>) {
            handleSendResult(value)
        }

        /**
         * Other ApiResult types are ignored, leaving the state as it was, still marked as sending.
         */
        private fun handleSendResult(result: ApiResult<MessageImagesResponse>) {
            when(result){
                is ApiResult.ErrorResult -> handleSendResponse(result.message.orEmpty())
                is ApiResult.SuccessResult -> showMessageSuccess(event.email)
                is ApiResult.NoInternetResult -> showMessage(R.string.no_internet)
                else -> Unit
            }
        }
    }

    /**
     * Resolves the string from App's context and emits it as a failure notice inside a new
     * coroutine, so it can be called from non-suspending code.
     */
    private fun showMessage(messageStringId: Int) {
        viewModelScope.launch {
            val message = App.getComponent().context.getString(messageStringId)
            _messageState.emit(MessageState.Content(
                isSending = false,
                notice = Notice(true, message, isSuccess = false)
            ))
        }
    }

    /**
     * The e-mail fills the format placeholder of the registration_message string; this notice
     * omits isSuccess, unlike the failure path, so it takes Notice's default.
     */
    private fun showMessageSuccess(email: String) {
        viewModelScope.launch {
            val message = String.format(App.getComponent().context.getString(R.string.registration_message), email)
            _messageState.emit(MessageState.Content(
                isSending = false,
                notice = Notice(true, message)
            ))
        }
    }

    private fun performSendMessage(event: MessageEvent.Send) {
        // Request, the user's message and the server's answer are merged into one text, for
        // example "R User send - hi Server response - {json}"; the e-mail goes as the reply address.
        val message = event.request + " User send - " + event.message + " Server response - " + event.json

        val requestSendSupport = SupportRequest(event.email, message)

        viewModelScope.launch {
            // Emitted before the request so the display can show progress; the collector's first
            // handled result replaces it.
            _messageState.emit(MessageState.Content(isSending = true))
            authRepository.sendMessage(requestSendSupport)
                .collect(MessageResultCollector(event))
        }
    }

    /**
     * Send is the only event handled here.
     */
    fun onEvent(event: MessageEvent) {
        when (event) {
            is MessageEvent.Send -> performSendMessage(event)
        }
    }
}
