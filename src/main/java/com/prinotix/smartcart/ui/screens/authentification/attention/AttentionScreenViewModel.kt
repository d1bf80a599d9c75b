package com.prinotix.smartcart.ui.screens.authentification.attention

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import attention.AttentionScreenEvent
import attention.AttentionScreenState
import forms.validation.isEmailValid
import login.state.ErrorModel

class AttentionScreenViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * A single state object holds the loading, progress and message flags, so each change copies
     * it and keeps the other fields.
     */
    private val _state = MutableStateFlow(AttentionScreenState())
    val state: StateFlow<AttentionScreenState> = _state.asStateFlow()

    private val _textFieldValue = MutableStateFlow("")
    val textFieldValue: StateFlow<String> = _textFieldValue.asStateFlow()

    /**
     * Clears the 'incorrectEmail' state of the UI.
     */
    private fun resetState() {
        _state.update { it.copy(incorrectEmail = false) }
    }

    /**
     * Sets the 'incorrectEmail' state of the UI to true.
     */
    private fun setLoading() {
        _state.update { it.copy(incorrectEmail = true) }

    }

    /**
     * Sets the 'isLoading' state of the UI to true.
     */
    private fun setInProgress() {

        _state.update { it.copy(isLoading = true) }

    }

    /**
     * Clears the 'isLoading' state of the UI.
     */
    private fun clearInProgress() {
        _state.update { it.copy(isLoading = false) }
    }

    /**
     * Parses the authentication error reason from the provided JSON string.
     * Displays a corresponding message based on the error reason.
     *
     * @param error A JSON string containing the error response.
     */
    private fun showAuthError(error: String) {
        try {
            // Any parse failure, including a null result whose errorReason is then read, falls to
            // the catch branch and shows the generic message without the error title.
            val err = Gson().fromJson(error, AuthResponse::class.java)
            val reason = err.errorReason

            // A reason outside these three, or no reason, shows the generic message without the
            // error title.
            when (reason) {
                ("unknown_email") -> {
                    showMessage(R.string.err_code_unknown_email, true)
                }

                ("timeout_error") -> {
                    showMessage(R.string.err_code_timeout_error, true)
                }

                ("wrong_email") -> {
                    showMessage(R.string.err_code_wrong_email, true)
                }

                else -> {
                    showMessage(R.string.err_something_went_wrong, false)
                }
            }
        } catch (ex: Exception) {
            showMessage(R.string.err_something_went_wrong, false)
        }
    }

    /**
     * Performs the password recovery process asynchronously using the AuthRepository.
     *
     * If the entered e-mail is blank or invalid, only the 'incorrectEmail' flag is set.
     * Otherwise the recovery request is sent and the emitted results are collected.
     *
     * @see AuthRepository.recoveryPassword
     */
    private fun performRecovery() {
        viewModelScope.launch {
            // A blank or malformed address never reaches the repository; only the incorrect-e-mail flag is
            // raised, and isLoading stays as it was.
            if (textFieldValue.value.isBlank() || !isEmailValid(textFieldValue.value)) {
                setLoading()
                return@launch
            }

            val user = PasswordRecoveryRequest(
                email = textFieldValue.value
            )

            // Set before collecting so the progress indicator covers the whole request;
            // showMessage clears it when a result produces a message.
            setInProgress()

            // Every emitted result is handled in turn. No internet shows its message; other results
            // that are neither error nor success change nothing here, so the progress flag stays on
            // until a later emission.
            authRepository.recoveryPassword(user)
                .collect { result ->
                    when (result) {
                        is ApiResult.ErrorResult -> {
                            // The error message is expected to be a JSON body. Its errorReason
                            // selects the text shown.
                            showAuthError(result.message.orEmpty())
                        }

                        is ApiResult.SuccessResult -> {
                            showMessage(R.string.email_success
                                    , false)
                        }

                        is ApiResult.NoInternetResult -> showMessage(R.string.no_internet, false)

                        else -> Unit
                    }
                }
        }
    }

    /**
     * Displays a message in the UI by updating the state with the provided message ID and error status.
     * Clears the progress indicator first.
     *
     * @param messageId The resource ID of the message to be displayed.
     * @param isError   Whether the error title is shown with the message.
     */
    private fun showMessage(messageId: Int, isError: Boolean) {
        // Launched as a separate coroutine, so the message and the cleared progress flag appear
        // after the caller's current step, not inside it.
        viewModelScope.launch {
            clearInProgress()

            // The string is resolved from the application context when the state is built, so the
            // state holds plain text rather than a resource id.
            _state.update {
                val message = with(App.getInstance().context) { getString(messageId) }
                it.copy(errorData = ErrorModel(true, message, showErrorTitle = isError))
            }
        }
    }

    /**
     * Updates the text field value with the trimmed text.
     *
     * @param text The new text value to set.
     */
    private fun updateTextField(text: String) {
        _textFieldValue.update { text.trim() }
    }

    /**
     * Handles the various events triggered by user interactions.
     *
     * @param event The [AttentionScreenEvent] representing the specific user event.
     */
    fun onEvent(event: AttentionScreenEvent) {
        when (event) {
            AttentionScreenEvent.OnRecoveryClicked -> performRecovery()

            AttentionScreenEvent.OnCloseClicked -> resetState()

            is AttentionScreenEvent.OnTextFieldValueChanged -> updateTextField(event.newValue)
        }
    }

}
