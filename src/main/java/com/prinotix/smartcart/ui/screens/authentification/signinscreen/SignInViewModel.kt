/*
 * Holds the sign-in screen state and signs in with email through the auth repository. A submit
 * event emits a loading Content state and then collects the repository flow. Success stores the
 * token and user id and emits Success. An error is parsed as JSON into an error reason, which
 * picks the message shown in a new Content state. Closing a message resets the state to a plain
 * Content.
 */
package com.prinotix.smartcart.ui.screens.authentification.signinscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import forms.validation.EmailConfirmState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import login.state.ErrorModel
import login.state.JsonRequest
import request.EmailAuthRequest
import signinevents.SignInEvent
import signinevents.SignInState

@HiltViewModel
class SignInViewModel @Inject constructor(private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Public and mutable so the screen can overwrite it on each edit; nothing in this class reads
     * it.
     */
    val emailState = MutableStateFlow(EmailConfirmState())

    /**
     * Only this class emits into it; the screen sees it read-only through signInState.
     */
    private val _signInState = MutableStateFlow<SignInState>(SignInState.Content())
    val signInState: StateFlow<SignInState> = _signInState

    fun onEvent(event: SignInEvent) {
        when(event) {
            SignInEvent.CloseMessage -> {
                performCloseMessage()
            }
            is SignInEvent.SubmitSignIn -> {
                performSignIn(event)
            }
        }
    }

    private fun performCloseMessage() {
        viewModelScope.launch {
            _signInState.emit(SignInState.Content())
        }
    }

    private fun performSignIn(event: SignInEvent.SubmitSignIn) {
        val authWithEmail = EmailAuthRequest(
            event.email,
            event.password
        )
        // Loading ends only with a later Content carrying isLoading false, or with Success, so a
        // result that falls into the empty else branch leaves the loading state showing.
        showLoading()
        viewModelScope.launch {
            // Each item collected from the repository flow is handled; no internet shows its
            // message, and result kinds other than error and success change nothing.
            authRepository.signInWithEmail(authWithEmail).collect { result ->
                when(result) {
                    is ApiResult.ErrorResult -> {
                        // The request is rebuilt with an empty password, so the JSON attached to
                        // the feedback holds the email but not the typed password.
                        handleAuthResponse(result.message, EmailAuthRequest(event.email, ""))
                    }
                    is ApiResult.SuccessResult -> {
                        // A null data passes null to both setters.
                        AppPreferences().setUserToken(result.data?.token)
                        AppPreferences().setUserId(result.data?.user_id)
                        // Success is emitted after both values are stored, so the screen only
                        // navigates away once the token and id are saved.
                        _signInState.emit(
                            SignInState.Success
                        )
                    }
                    is ApiResult.NoInternetResult -> showMessage(R.string.no_internet)
                    else -> {}
                }
            }
        }
    }

    private fun showLoading() {
        viewModelScope.launch {
            _signInState.emit(SignInState.Content(isLoading = true))
        }
    }

    /**
     * Shows an error message from the given string resource
     */
    private fun showMessage(messageId: Int) {
        // isLoading is false, so showing a message also clears loading.
        viewModelScope.launch {
            _signInState.emit(SignInState.Content(
                false,
                ErrorModel(
                    true,
                    App.instance.context.getString(messageId)
                )
            ))
        }
    }

    private fun showMessageFeedback(messageId: Int, errorJson: String, requestJson: String) {
        // Like showMessage, but the ErrorModel also carries the raw error JSON and the serialized
        // request as contactInfo.
        viewModelScope.launch {
            val messageFeedback = JsonRequest(
                isShow = true,
                json = errorJson,
                request = requestJson
            )
            _signInState.emit(SignInState.Content(
                false,
                ErrorModel(
                    true,
                    App.instance.context.getString(messageId),
                    contactInfo = messageFeedback
                )
            ))
        }
    }

    /**
     * Parses an error response and shows the matching message
     */
    private fun handleAuthResponse(json: String?, request: EmailAuthRequest) {
        // A null json makes Gson return null, so reading errorReason throws, and malformed JSON
        // throws in fromJson. Both cases end in the catch with the technical message.
        try {
            val json2 = Gson().toJson(request)
            val response = Gson().fromJson(json, AuthResponse::class.java)
            if (response.errorReason == null) {
                AppPreferences().clear2()
                showMessage(R.string.technical_error_message)
            } else {
                // An errorReason outside these three strings shows the technical error message.
                when(response.errorReason) {
                    "wrong_email" -> {
                        // json!! cannot throw here, because a null json already failed above;
                        // wrong_email and wrong_email_password show the same message.
                        showMessageFeedback(R.string.email_is_not_registered_error_message, json!!, json2!!)
                    }
                    "wrong_social_auth" -> {
                        showMessageFeedback(R.string.wrong_social_auth_message, json!!, json2!!)
                    }
                    "wrong_email_password" -> {
                        showMessageFeedback(R.string.email_is_not_registered_error_message, json!!, json2!!)
                    }
                    else -> {
                        showMessage(R.string.technical_error_message)
                    }
                }
            }
        } catch (e: Exception) {
            AppPreferences().clear2()
            showMessage(R.string.technical_error_message)
        }
    }
}
