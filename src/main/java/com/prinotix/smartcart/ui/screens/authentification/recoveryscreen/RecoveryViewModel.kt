/*
 * Holds the recovery screen's state as a StateFlow and handles its single event, PerformRecovery.
 * That event builds a request, switches to a loading state, and collects the repository's flow.
 * Each handled result replaces the state with a fresh Content that has loading off and a dialog
 * carrying the resolved text. Because every update builds a whole new Content, a later emission
 * drops any dialog shown before.
 */
package com.prinotix.smartcart.ui.screens.authentification.recoveryscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import login.state.ErrorModel
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import recovery.RecoveryEvent
import recovery.RecoveryState

@HiltViewModel
class RecoveryViewModel @Inject constructor(
    private val authRepository: AuthRepository,
): ViewModel() {

    /**
     * The screen starts in a default Content, so it can render before any event arrives.
     */
    private val _recoveryState = MutableStateFlow<RecoveryState>(RecoveryState.Content())
    val recoveryState: StateFlow<RecoveryState> = _recoveryState

    fun onEvent(event: RecoveryEvent){
        when(event){
            is RecoveryEvent.PerformRecovery -> {
                performRecovery(event)
            }
        }
    }

    private fun performRecovery(recoveryEvent: RecoveryEvent.PerformRecovery){
        viewModelScope.launch {
            val passwordRecoveryRequest = PasswordRecoveryRequest(
                email = recoveryEvent.email
            )
            showLoading()
            val userDataResult = authRepository
                .recoveryPassword(passwordRecoveryRequest)
            // Error, success and no-internet results change the state; every other result type,
            // including no-content, leaves loading on.
            userDataResult.collect(){
                when(it){
                    is ApiResult.ErrorResult -> {
                        showErrorFromResponse(message = it.message)
                    }
                    is ApiResult.SuccessResult<*> -> {
                        // Success does not navigate; it shows a dialog with the validation message
                        // instead.
                        showMessage(messageId = R.string.email_validation_message)
                    }
                    is ApiResult.NoInternetResult -> showMessage(messageId = R.string.no_internet)
                    else -> {}
                }
            }

        }
    }

    private fun showLoading(){
        viewModelScope.launch {
            // Only isLoading is set here, so the dialog takes Content's default and any earlier
            // dialog is cleared.
            _recoveryState.emit(
                RecoveryState.Content(
                    isLoading = true
                )
            )
        }
    }

    private fun showMessage(messageId: Int){
        viewModelScope.launch {
            // The text is resolved through App.instance.context, so the state carries a String
            // rather than a resource id.
            val errorMessage = App
                .instance
                .context
                .getString(messageId)
            val dialog = ErrorModel(showMessage = true, message = errorMessage)
            _recoveryState.emit(
                RecoveryState.Content(
                    isLoading = false,
                    dialog = dialog
                )
            )
        }
    }

    private fun showErrorFromResponse(message: String?){
        // This fallback is used when parsing throws or when a parsed reason is outside the
        // three handled ones.
        val messageId = R.string.error_general_message
        try {
            // A null message makes fromJson return null, and error.errorReason then throws a
            // NullPointerException, which the catch below turns into the general message.
            val error = Gson().fromJson(message, AuthResponse::class.java)
            val errorReason = error.errorReason
            // These are the same three reasons, mapped to the same strings, as the presenter's
            // showError.
            when(errorReason){
                "wrong_email" -> {
                    showMessage(R.string.message_password_recovery_wrong_credentials_new)
                } "unknown_email" -> {
                    showMessage(R.string.message_password_recovery_unknown_credentials_new)
                } "timeout_error" -> {
                    showMessage(R.string.error_timeout)
                } else -> {
                    showMessage(messageId = messageId)
                }
            }

        } catch (e: Exception){
            showMessage(messageId = messageId)
        }
    }
}
