/*
 * Validates the e-mail and password entered for sign-up, then asks the auth repository to create
 * the account and reports the outcome to the view. registrationUser checks the fields in order and
 * stops at the first failure; otherwise it marks sign-up as started and collects the repository
 * flow with AuthResponseCollector. Each emitted result is routed by type: success stores the token
 * and user id in AppPreferences and finishes registration, an error result's message goes to
 * handleAuthResponse to pick a string resource, and no internet shows its own message. Both
 * repository fields are filled through App's component in init.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration

import android.annotation.SuppressLint
import android.text.TextUtils
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.features.other.RegistrationWithEmail
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import mvp.BasePresenter
import forms.validation.isEmailValid

class RegistrationPresenter : BasePresenter<RegistrationView>() {

    var isPasswordShow = false

    @Inject
    @JvmField
    var mMegaBonusService: RemoteDataSource? = null

    @Inject
    @JvmField
    var authRepository: AuthRepository? = null

    init {
        App.getComponent().inject(this)
    }

    fun dismissView(){
        viewState!!.hideError()
    }
    /**
     * Maps the two known link keys to pages the view opens; any other key is ignored.
     */
    fun onLinkClick(url: String){
        if (url == "URL_USER_CONF") {
            viewState!!.openUrl("https://shop.example/confidential")
        } else if (url == "URL_USER_POLICE") {
            viewState!!.openUrl("https://shop.example/usloviya#privacy_policy")
        }
    }

    /**
     * Only the first failing check is reported: an empty e-mail wins over a malformed one, and the
     * password is checked only after the e-mail passes. A password such as "abc12" (5 characters)
     * fails the length check, while "abc123" passes.
     */
    @SuppressLint("CheckResult")
    fun registrationUser(email: String, password: String) {

        // if entered email is valid
        if (TextUtils.isEmpty(email)) {
            viewState!!.showEmailError(App.getComponent().getContext().getString(R.string.fill_all_fields))
            return
        } else if (!isEmailValid(email)) {
            viewState!!.showEmailError(App.getComponent().getContext().getString(R.string.invalid_email))
            return
        }
        // if password is valid
        if (TextUtils.isEmpty(password)) {
            viewState!!.showPasswordError(App.getComponent().getContext().getString(R.string.fill_all_fields))
            return
        } else if (password.length < 6) {
            viewState!!.showPasswordError(App.getComponent().getContext().getString(R.string.invalid_password))
            return
        }

        // Reached only when both fields pass, so the view enters its in-progress state just before
        // the request is launched.
        viewState!!.startSignUp()

        val userLogin = RegistrationWithEmail(email = email, password = password)
        // The request runs on the main dispatcher in GlobalScope, so it is not cancelled when the
        // presenter or view goes away.
        GlobalScope.launch(Dispatchers.Main) {
            authRepository!!.signUpWithEmail(userLogin)
                .collect(AuthResponseCollector())
        }
    }

    /**
     * Reads the error body as JSON and maps its errorReason to a string resource. A null or
     * malformed body makes fromJson return null or throw, which lands in the catch; that path,
     * like a missing errorReason, calls AppPreferences().clear2() and shows the generic error.
     */
    private fun handleAuthResponse(messageError:String?){
        val message: Int = R.string.message_error_responce
        try {
            val gson = Gson()
            val authResponse = gson.fromJson(messageError, AuthResponse::class.java)

            if (authResponse.errorReason == null){
                AppPreferences().clear2()
                viewState!!.showFailedSignUp(message)
                return
            }

            // unknown reasons show the generic error
            when(authResponse.errorReason) {
                "wrong_email" -> viewState!!.showFailedSignUp(R.string.email_wrong)
                "no_connection" -> viewState!!.showFailedSignUp(message)
                "wrong_password" -> viewState!!.showFailedSignUp(R.string.password_minimal_requirements)
                "email_used" -> viewState!!.showFailedSignUp(R.string.registration_used_email)
                else -> viewState!!.showFailedSignUp(message)
            }

        } catch (ex: Exception) {
            AppPreferences().clear2()
            viewState!!.showFailedSignUp(message)
        }
    }

    private inner class AuthResponseCollector : FlowCollector<ApiResult<AuthResponse>> {
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            handleAuthResult(value)
        }

        private suspend fun handleAuthResult(result: ApiResult<AuthResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {
                    handleAuthResponse(result.message)
                }
                is ApiResult.SuccessResult -> {
                    // When data is null, a null token and a null id are passed to preferences as
                    // they are.
                    AppPreferences().setUserToken(result.data?.token)
                    AppPreferences().setUserId(result.data?.user_id)
                    viewState!!.finishRegistration()
                }
                is ApiResult.NoInternetResult -> viewState!!.showFailedSignUp(R.string.no_internet)
                else -> {}
            }
        }
    }
}
