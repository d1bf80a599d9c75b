/*
 * Checks the login form's email and password, then runs the repository's email sign-in on the main
 * dispatcher and turns each emitted ApiResult into view calls. Checks stop at the first failing
 * field, so only one field error shows per attempt. A success result stores the token and user id
 * in AppPreferences and tells the view that login is finished. An error result's message is parsed
 * as AuthResponse JSON to choose the failure text. The presenter also holds the
 * password-visibility flag and maps two document constants to pages the view opens.
 */
package com.prinotix.smartcart.ui.screens.authentification.login

import android.annotation.SuppressLint
import android.text.TextUtils
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import forms.validation.isEmailValid
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import request.EmailAuthRequest
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import app.prefs.AppPreferences
import com.google.gson.Gson
import mvp.BasePresenter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Presenter для Экрана Авторизации
 */

class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * Filled by the inject call in init; loginUser dereferences it with !!, so injection must
     * finish before a sign-in starts.
     */
    @JvmField
    @Inject
    var authRepository: AuthRepository? = null

    @JvmField
    @Inject
    var mMegaBonusService: RemoteDataSource? = null

    /**
     * Written by setPasswordShow and read back by isPasswordShow, so the screen can restore
     * whether the password is visible.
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
        // Order is empty email, then malformed email, then empty password; an empty email with an
        // empty password shows only the email error.
        if (TextUtils.isEmpty(email)) {
            view!!.showEmailError(App.instance.context.getString(R.string.error_empty))
        } else if (!isEmailValid(email)) {
            view!!.showEmailError(App.instance.context.getString(R.string.error_email))
        } else if (TextUtils.isEmpty(password)) {
            view!!.showPasswordError(App.instance.context.getString(R.string.error_empty))
        } else {
            // The password goes into the request exactly as typed.
            val authWithEmail = EmailAuthRequest(email, password)
            // Every branch of LoginAuthCollector calls finishSignIn, so each startSignIn is closed
            // whatever result arrives.
            view!!.startSignIn()
            // Dispatchers.Main lets the collector call view methods directly from emit.
            GlobalScope.launch(Dispatchers.Main) {
                val result = authRepository!!.signInWithEmail(authWithEmail)
                result.collect(LoginAuthCollector(this@LoginPresenter))
            }
        }
    }

    private class LoginAuthCollector(val presenter: LoginPresenter) :
        FlowCollector<ApiResult<AuthResponse>> {
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            when (value) {
                is ApiResult.SuccessResult -> {
                    presenter.view!!.finishSignIn()
                    // When data is null, null is stored for both the token and the user id.
                    AppPreferences().userToken = value.data?.token
                    AppPreferences().userId = value.data?.user_id
                    presenter.view!!.finishLogin()
                }
                is ApiResult.ErrorResult -> {
                    presenter.view!!.finishSignIn()
                    presenter.handleAuthResponse(
                        value.message
                    )
                }
                else ->
                    presenter.view!!.finishSignIn()
            }
        }
    }

    fun isPasswordShow(): Boolean {
        return isPasswordShow
    }

    /**
     * Изменение видимости пароля
     */

    fun setPasswordShow(isPasswordShow: Boolean) {
        this.isPasswordShow = isPasswordShow
    }

    /**
     * Переход на страницу пользовательского соглашения
     */
    fun openDocument(urlConst: String) {
        // Only the two listed constants open a page; any other string does nothing.
        when (urlConst) {
            "URL_USER_CONF" -> view!!.openUrl("https://shop.example/confidential")
            "URL_USER_POLICE" -> view!!.openUrl("https://shop.example/usloviya#privacy_policy")
        }
    }

    /**
     * A parsed response with no errorReason clears saved preferences and shows the no-internet
     * message, the same as a parse failure in the catch.
     */
    private fun handleAuthResponse(message: String?) {
        try {
            val authResponse = Gson().fromJson(message, AuthResponse::class.java)
            if (authResponse.errorReason == null) {
                AppPreferences().clear()
                view!!.showSignInFailed(R.string.no_internet,false)
            } else {
                // An errorReason not listed here shows the general sign-in error.
                when (authResponse.errorReason) {
                    "email_used" -> view!!.showSignInFailed(R.string.error_email_used,true)
                    "wrong_email" -> view!!.showSignInFailed(R.string.error_wrong_email2,false)
                    "wrong_password" -> view!!.showSignInFailed(R.string.error_wrong_password,true)
                    "no_connection" -> view!!.showSignInFailed(R.string.no_internet,false)
                    else -> view!!.showSignInFailed(R.string.error_auth,false)
                }
            }
        } catch (exception: Exception) {
            // Gson returns null for a null or empty message, so reading errorReason then throws
            // and lands here too.
            AppPreferences().clear()
            view!!.showSignInFailed(R.string.no_internet,false)
        }
    }
}
