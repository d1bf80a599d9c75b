/*
 * Runs email sign-up for the sign-up screen and exposes its progress as a single StateFlow of
 * SignUpState. onEvent dispatches screen events: a submit collects the repository's result flow
 * and maps each ApiResult to loading, an error message, or a stored token followed by a final
 * Success. ClearMessage resets the state to a default Content. Error bodies are parsed as JSON,
 * and their errorReason picks a localized string. State changes are emitted inside viewModelScope,
 * so they stop when the view model is cleared.
 */
package com.prinotix.smartcart.ui.screens.authentification.signupscreen

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.features.other.RegistrationWithEmail
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import app.prefs.AppPreferences
import login.state.ErrorModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import signup.SignUpEvent
import signup.SignUpState

@HiltViewModel
class SingUpViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Starts as a default Content, so the form shows before any event arrives.
     */
    private val _signUpState = MutableStateFlow<SignUpState>(SignUpState.Content())
    val signUpState: StateFlow<SignUpState> = _signUpState

    fun onEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.SubmitSignUp -> {
                performSignUp(event)
            }

            SignUpEvent.ClearMessage -> {
                performCloseMessage()
            }
        }
    }

    private fun performSignUp(event: SignUpEvent.SubmitSignUp) {
        viewModelScope.launch {
            val regData = RegistrationWithEmail(
                email = event.email,
                password = event.password,
            )
            // Each value emitted by the repository flow is handled in arrival order; EmptyResult
            // is shown as loading, and results not matched below are ignored.
            authRepository.signUpWithEmail(regData).collect { result ->
                when (result) {
                    is ApiResult.EmptyResult -> {
                        showLoading()
                    }

                    is ApiResult.ErrorResult -> {
                        parseAuthResponse(result.message.orEmpty())
                    }

                    is ApiResult.SuccessResult -> {
                        // Token and user id are stored before Success is emitted, so they are
                        // already set when the screen's navigation effect runs; null data passes
                        // null to both setters.
                        AppPreferences().setUserToken(result.data?.token)
                        AppPreferences().setUserId(result.data?.user_id)
                        _signUpState.emit(SignUpState.Success)
                    }

                    is ApiResult.NoInternetResult -> showErrorMessage(R.string.no_internet)

                    else -> {}
                }
            }
        }
    }

    private fun performCloseMessage() {
        viewModelScope.launch {
            _signUpState.emit(SignUpState.Content())
        }
    }

    // The additional text is accepted but not shown in the message.
    private fun showErrorMessage(
        @StringRes text: Int,
        additional: String = "",
    ) {
        viewModelScope.launch {
            val context = App.instance.context
            val resultText = context.getString(text)
            val message = ErrorModel(
                showMessage = true,
                message = resultText,
            )
            // Builds a fresh Content, which also clears the loading flag set by showLoading.
            _signUpState.emit(SignUpState.Content(isLoading = false, message = message))
        }
    }

    private fun parseAuthResponse(result: String) {
        try {
            // A blank or non-JSON body makes this throw or return null, and both cases end in the
            // catch block with the generic message.
            val data = Gson().fromJson(result, AuthResponse::class.java)
            // A response without an error reason is treated as an unexpected failure.
            if (data.errorReason == null) {
                AppPreferences().clear()
                showErrorMessage(R.string.an_unexpected_error_occurred_please_try_again_later)
            } else {
                // Known reason codes map to specific strings; for example, "email_used" shows
                // the_email_is_already_in_use. Any other code falls back to the generic
                // unexpected-error string without calling clear.
                when (data.errorReason) {
                    "wrong_email" -> showErrorMessage(R.string.the_email_is_entered_incorrectly, result)
                    "wrong_password" -> showErrorMessage(R.string.the_password_is_entered_incorrectly, result)
                    "no_connection" -> showErrorMessage(R.string.failed_to_send_request, result)
                    "email_used" -> showErrorMessage(R.string.the_email_is_already_in_use, result)
                    else -> showErrorMessage(R.string.an_unexpected_error_occurred_please_try_again_later, result)
                }
            }
        } catch (e: Exception) {
            AppPreferences().clear()
            showErrorMessage(R.string.an_unexpected_error_occurred_please_try_again_later)
        }
    }

    private fun showLoading() {
        viewModelScope.launch {
            _signUpState.emit(SignUpState.Content(isLoading = true))
        }
    }

}
