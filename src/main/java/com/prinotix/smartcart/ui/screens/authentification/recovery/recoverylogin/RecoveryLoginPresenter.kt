/*
 * Checks the recovery screen's login form, encodes the password, and runs the repository's email
 * sign-in on the main dispatcher, turning each emitted ApiResult into view calls. The loading
 * indicator shown before launch is hidden in every result branch. Success and no-content results
 * store the token and user id in AppPreferences and report login success. Error and forbidden
 * results are parsed as AuthResponse JSON to pick a message and the boolean passed to
 * showAuthError. The password-visibility flag is kept here for the screen to read and set.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin

import android.annotation.SuppressLint
import android.text.TextUtils
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import forms.validation.isEmailValid
import utils.PasswordUtils
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import request.EmailAuthRequest
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.google.gson.Gson
import mvp.BasePresenter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RecoveryLoginPresenter() : BasePresenter<RecoveryLoginView>() {

    /**
     * Set by the inject call in init and dereferenced with !! in loginUser, so it must be filled
     * before a sign-in.
     */
    @JvmField
    @Inject
    var authRepository: AuthRepository? = null

    @JvmField
    @Inject
    var remoteDataSource: RemoteDataSource? = null

    /**
     * Read through isPasswordShow and written through setPasswordShow; nothing else in this
     * presenter changes it.
     */
    private var isPasswordShow = false

    init {
        App.instance.inject(this)
    }

    /**
     * Авторизация через почту
     */
    @SuppressLint("CheckResult")
    fun loginUser(email: String, password: String) {
        // Same check order as the login screen: empty email, malformed email, then empty password,
        // stopping at the first failure.
        if (TextUtils.isEmpty(email)) {
            view!!.showEmailError(App.instance.context.getString(R.string.error_empty))
        } else if (!isEmailValid(email)) {
            view!!.showEmailError(App.instance.context.getString(R.string.error_email))
        } else if (TextUtils.isEmpty(password)) {
            view!!.showPasswordError(App.instance.context.getString(R.string.error_empty))
        } else {
            App.instance.context.getString(R.string.android)
            // PasswordUtils.encode may return null; the !! then throws before showLoading is
            // called or any request starts.
            val authWithEmail = EmailAuthRequest(
                email,
                PasswordUtils.encode(password)!!
            )
            // Each branch of RecoveryAuthCollector calls hideLoading, so the indicator is cleared
            // whichever result type is emitted.
            view!!.showLoading()
            GlobalScope.launch(Dispatchers.Main) {
                val result =
                    authRepository!!.signInWithEmail(authWithEmail)
                result.collect(RecoveryAuthCollector(this@RecoveryLoginPresenter))
            }

        }

    }

    /**
     * Success and no-content both count as a successful login; no-internet and empty results hide
     * the loading state and show the generic auth error.
     */
    private class RecoveryAuthCollector(private val presenter: RecoveryLoginPresenter) :
        FlowCollector<ApiResult<AuthResponse>> {
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            when (value) {
                is ApiResult.ErrorResult -> {
                    presenter.view!!.hideLoading()
                    presenter.handleAuthResponse(
                        value.message!!
                    )
                }
                is ApiResult.SuccessResult,
                is ApiResult.NoContentResult -> {
                    presenter.view!!.hideLoading()
                    // Token and user id are stored before the view goes on, as the login screen does.
                    AppPreferences().userToken = value.data?.token
                    // A null data stores null for both the token and the user id.
                    AppPreferences().userId = value.data?.user_id
                    presenter.view!!.onLoginSuccess()

                }
                is ApiResult.ForbiddenResult -> {
                    presenter.view!!.hideLoading()
                    // Forbidden results use the same JSON parsing as errors; a null message makes
                    // Gson return null, and the resulting exception is caught in
                    // handleAuthResponse.
                    presenter.handleAuthResponse(value.message)
                }
                is ApiResult.NoInternetResult,
                is ApiResult.EmptyResult -> {
                    presenter.view!!.hideLoading()
                    presenter.view!!.showAuthError(R.string.error_auth, true)
                }
            }
        }

    }

    fun isPasswordShow(): Boolean {
        return isPasswordShow
    }

    fun setPasswordShow(isPasswordShow: Boolean) {
        this.isPasswordShow = isPasswordShow
    }

    /**
     * Unlike the login screen, no preferences are cleared here, and a missing errorReason falls
     * into the else branch rather than a separate no-internet case.
     */
    private fun handleAuthResponse(message: String?) {
        try {
            val authResponse = Gson().fromJson(
                message,
                AuthResponse::class.java
            )
            // wrong_email_password and wrong_email share one message with false; every other
            // reason, null included, shows error_auth with true.
            when (authResponse.errorReason) {
                "wrong_social_auth" -> view!!.showAuthError(
                    R.string.error_wrong_social_auth,
                    true
                )
                "wrong_email_password", "wrong_email" -> view!!.showAuthError(
                    R.string.error_wrong_email_password,
                    false
                )
                else -> view!!.showAuthError(
                    R.string.error_auth,
                    true
                )
            }
        } catch (ex: Exception) {
            // Parse failures and a null parse result both end here with the generic auth error.
            view!!.showAuthError(
                R.string.error_auth,
                true
            )
        }
    }
}
