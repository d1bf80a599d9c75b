/*
 * Validates an e-mail, sends a password-recovery request through the injected repository, and
 * turns each result the repository's flow emits into calls on the view. recoverPassword clears any
 * error, checks the address, shows progress, then collects the flow on the main dispatcher.
 * Success and no-content results clear the fields and open the recovery login with the same
 * e-mail. Error and forbidden results go through forwardError, which hides progress and then reads
 * the message as AuthResponse JSON to choose a dialog text. validateEmail only toggles the
 * recovery button and runs apart from the request path.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword

import android.annotation.SuppressLint
import android.text.TextUtils
import mvp.BasePresenter
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import forms.validation.isEmailValid

class RecoveryPasswordPresenter : BasePresenter<RecoveryPasswordView>() {

    @JvmField
    @Inject
    var remoteDataSource: RemoteDataSource? = null
    @JvmField
    @Inject
    var authRepository: AuthRepository? = null

    init {
        App.instance.inject(this)
    }

    @SuppressLint("CheckResult")
    fun recoverPassword(email: String?){
        viewState!!.hideError()

        // Because || short-circuits, email!! is reached only for a non-empty value; for example,
        // "" or null picks the wrong-email string and returns before any request is built.
        val emailError = if (TextUtils.isEmpty(email) || !isEmailValid(email!!)) {
            R.string.message_password_recovery_wrong_email
        } else {
            null
        }
        if (emailError != null) {
            viewState!!.showEmailError(emailError)
            return
        }
        val passwordRecoveryRequest = PasswordRecoveryRequest(email!!)
        // Progress stays on until a result arrives; every branch below hides it except
        // EmptyResult, and forwardError hides it for the error and forbidden cases.
        viewState!!.showProgress()

        // The view calls run on the main dispatcher; GlobalScope ties this coroutine to no
        // presenter lifetime.
        GlobalScope.launch(Dispatchers.Main) {
            val result = authRepository!!.recoveryPassword(
                passwordRecovery = passwordRecoveryRequest
            )
            result.collect {
                when (it) {
                    is ApiResult.SuccessResult<*> -> {
                        viewState!!.hideProgress()
                        viewState!!.clearFields()
                        viewState!!.openRecoveryLogin(email)
                    }
                    is ApiResult.ErrorResult -> {
                        // ErrorResult's message is asserted non-null here, while ForbiddenResult's
                        // is passed as it is; a null message makes Gson return null, so the
                        // general message is shown.
                        forwardError(it.message!!)
                    }
                    is ApiResult.ForbiddenResult -> {
                        forwardError(it.message)
                    }
                    is ApiResult.NoContentResult -> {
                        viewState!!.hideProgress()
                        viewState!!.clearFields()
                        viewState!!.openRecoveryLogin(email)
                    }
                    is ApiResult.NoInternetResult -> {
                        viewState!!.hideProgress()
                        viewState!!.showErrorDialog(R.string.no_internet)
                    }
                    is ApiResult.EmptyResult -> {}
                }
            }
        }
    }

    /**
     * Only the error display is cleared; the progress indicator is left unchanged.
     */
    fun hideLoading(){
        viewState!!.hideError()
    }

    fun validateEmail(email: String?) {
        // A null e-mail becomes "" through orEmpty before validation, which disables the button.
        if (isEmailValid(email.orEmpty())) {
            viewState!!.enableRecoveryButton()
        } else {
            viewState!!.disableRecoveryButton()
        }
    }

    private fun forwardError(response: String?) {
        // The form is unlocked again, so the e-mail can be corrected once the dialog is closed.
        viewState!!.hideProgress()
        showError(response)
    }

    /**
     * Example: a body whose errorReason parses to "timeout_error" shows R.string.error_timeout.
     */
    private fun showError(response: String?) {
        val messageId = R.string.error_general_message
        try {
            val error = extractError(response)
            val errorReason = error?.errorReason
            // A body without errorReason, or with a reason outside the three known values, shows
            // the general message.
            if (errorReason == null) {
                viewState!!.showErrorDialog(messageId)
            } else {
                when (errorReason) {
                    "wrong_email" -> {
                        viewState!!.showErrorDialog(R.string.message_password_recovery_wrong_credentials_new)
                    }
                    "unknown_email" -> {
                        viewState!!.showErrorDialog(R.string.message_password_recovery_unknown_credentials_new)
                    }
                    "timeout_error" -> {
                        viewState!!.showErrorDialog(R.string.error_timeout)
                    }
                    else -> viewState!!.showErrorDialog(messageId)
                }
            }
        } catch (ignored: Exception) {
            viewState!!.showErrorDialog(messageId)
        }
    }


    /**
     * A new Gson is created on each call; callers must catch parse failures, as showError does.
     */
    @Throws(java.lang.Exception::class)
    private fun extractError(errorBody: String?): AuthResponse? {
        return Gson().fromJson(errorBody, AuthResponse::class.java)
    }
}
