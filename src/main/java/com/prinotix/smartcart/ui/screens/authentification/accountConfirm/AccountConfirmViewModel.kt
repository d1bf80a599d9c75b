/*
 * Drives the account confirmation screen by turning UI events into auth repository requests and
 * publishing progress as AccountConfirmState values through one StateFlow. Email and password
 * confirmation each emit a loading state, collect the repository flow, and on success store the
 * ConfirmPasswordResponse and emit a non-loading AuthConfirm state built from string resources.
 * Social login then reads that stored response's token and userId, so it has to follow a
 * successful email or password confirmation, or the lateinit field throws when read. Any request
 * error writes its message into the previous back stack entry's saved state and pops back to that
 * screen.
 */
package com.prinotix.smartcart.ui.screens.authentification.accountConfirm

import accountconfirm.AccountConfirmEvent
import accountconfirm.AccountConfirmEvent.ChangeEmailClick
import accountconfirm.AccountConfirmEvent.ConfirmClick
import accountconfirm.AccountConfirmEvent.EmailConfirm
import accountconfirm.AccountConfirmEvent.PasswordConfirm
import accountconfirm.AccountConfirmEvent.SocialLogin
import accountconfirm.AccountConfirmState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import auth2.ConfirmPasswordResponse
import models.ConfirmModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppPreferences
import auth2.SocialAuthRequest
import utils.PasswordUtils

class AccountConfirmViewModel(private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Set only by the email and password collectors on success and read by performLoginWithSocial;
     * reading it before either has succeeded throws UninitializedPropertyAccessException.
     */
    lateinit var confirmPasswordResponse: ConfirmPasswordResponse

    /**
     * Starts as Initial and is written only inside this class, including from the nested collector
     * classes, which can reach this private member.
     */
    private val _accountConfirmState: MutableStateFlow<AccountConfirmState> = MutableStateFlow(
        AccountConfirmState.Initial
    )
    val accountConfirmState: StateFlow<AccountConfirmState> = _accountConfirmState

    /**
     * Used as an expression body, so the when must cover every event; each branch only starts work
     * in viewModelScope and returns without waiting for it.
     */
    fun onEvent(event: AccountConfirmEvent) = when (event) {
        ConfirmClick -> performConfirmClick()
        is PasswordConfirm -> performPasswordConfirm(event)
        is EmailConfirm -> performEmailConfirm(event)
        ChangeEmailClick -> performChangeEmailClick()
        is SocialLogin -> performLoginWithSocial(event)
    }

    private fun performLoginWithSocial(event: SocialLogin) {
        // The request is built inside the coroutine, so an unset confirmPasswordResponse fails
        // there rather than in onEvent.
        viewModelScope.launch(Dispatchers.IO) {
            val socialAuthRequest = SocialAuthRequest(
                token = confirmPasswordResponse.token,
                userId = confirmPasswordResponse.userId,
                socialToken = AppPreferences().getUserSocialToken()
            )
            // Emits AuthConfirm with loading on and a freshly built confirm model before the
            // sign-in request starts.
            showAuthLoading()
            // Runs on Dispatchers.IO, so the collector writes preferences from that dispatcher and
            // switches to the main thread only to navigate.
            authRepository.signInWithSocial(socialAuthRequest).collect(
                SocialLoginCollector(this@AccountConfirmViewModel, event)
            )
        }
    }

    /**
     * Emits EmailLoading with loading off, the same state type the email request uses while in
     * progress.
     */
    private fun performChangeEmailClick() {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.EmailLoading(false))
        }
    }

    /**
     * Emits PasswordLoading with loading off, the same state type the password request uses while
     * in progress.
     */
    private fun performConfirmClick() {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.PasswordLoading(false))
        }
    }

    private fun performEmailConfirm(event: EmailConfirm) {
        // Positional arguments: the typed email, then the provider, user id and social info from
        // the earlier response.
        val socialAuthRequest = SocialAuthRequest(
            event.email,
            event.response.provider,
            event.response.user_id,
            event.response.soc_info
        )
        showLoadingEmail()

        viewModelScope.launch {
            authRepository.confirmEmail(socialAuthRequest).collect(
                AccountConfirmEmailCollector(this@AccountConfirmViewModel, event)
            )
        }
    }

    private fun performPasswordConfirm(event: PasswordConfirm) {
        // The identifier is the confirm email saved in preferences when one exists, otherwise the
        // social info id; the password is passed through PasswordUtils.encode before sending.
        val socialAuthRequest = SocialAuthRequest(
            if (AppPreferences().getConfirmEmail() != null) AppPreferences().getConfirmEmail() else event.response.soc_info.id,
            PasswordUtils.encode(event.value),
            event.response.provider,
            event.response.user_id,
            event.response.soc_info
        )
        showLoadingPassword()
        viewModelScope.launch {
            authRepository.confirmPassword(socialAuthRequest).collect(
                PasswordConfirmCollector(this@AccountConfirmViewModel, event)
            )
        }
    }

    /**
     * Non-loading AuthConfirm is the state shown once email or password confirmation has
     * succeeded.
     */
    private fun performOpenAuthConfirm(confirmModel: ConfirmModel) {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.AuthConfirm(false, confirmModel))
        }
    }

    private fun showAuthLoading() {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.AuthConfirm(true, buildConfirmModel()))
        }
    }

    private fun showLoadingPassword() {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.PasswordLoading(true))
        }
    }

    private fun showLoadingEmail() {
        viewModelScope.launch {
            _accountConfirmState.emit(AccountConfirmState.EmailLoading(true))
        }
    }

    // Hands the error message to the previous screen and navigates back to it
    private fun applyErrorAndPop(navController: NavController, message: String?) {
        navController.previousBackStackEntry?.savedStateHandle?.set("errorMessage", message)
        navController.popBackStack()
    }

    /**
     * Each call reads three strings from the application context, so the model follows the current
     * locale resources.
     */
    private fun buildConfirmModel(): ConfirmModel {
        val title = App.getAppComponent().getContext().getString(R.string.scr_last_refresh_auth_title)
        val description = App.getAppComponent().getContext().getString(R.string.scr_auth_confirm_title)
        val resendDescription = App.getAppComponent().getContext().getString(R.string.account_confirm_resend_text)
        return ConfirmModel(title, description, resendDescription)
    }

    /**
     * Handles only success and error results; any other ApiResult value is ignored.
     */
    private class SocialLoginCollector(
        private val viewModel: AccountConfirmViewModel,
        private val event: SocialLogin
    ) :
        FlowCollector<ApiResult<AuthResponse>> {
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            if (value is ApiResult.SuccessResult) {
                // Token and user id are saved before Authorized is emitted, so observers reacting
                // to Authorized find them stored; either may be null since data is nullable.
                AppPreferences().setUserToken(value.data?.token)
                AppPreferences().setUserId(value.data?.user_id)
                viewModel._accountConfirmState.emit(AccountConfirmState.Authorized)
            }
            if (value is ApiResult.ErrorResult)
                // NavController must be used on the main thread, and this collector runs on the IO
                // dispatcher.
                withContext(Dispatchers.Main) {
                    viewModel.applyErrorAndPop(event.navController, value.message)
                }
        }
    }

    /**
     * Collected in viewModelScope's default dispatcher, so it navigates without switching context.
     */
    private class PasswordConfirmCollector(
        private val viewModel: AccountConfirmViewModel,
        private val event: PasswordConfirm
    ) :
        FlowCollector<ApiResult<ConfirmPasswordResponse>> {
        override suspend fun emit(value: ApiResult<ConfirmPasswordResponse>) {
            if (value is ApiResult.ErrorResult)
                viewModel.applyErrorAndPop(event.navController, value.message)
            else if (value is ApiResult.SuccessResult) {
                // The !! makes a success carrying null data throw inside the collecting coroutine.
                viewModel.confirmPasswordResponse = value.data!!
                viewModel.performOpenAuthConfirm(viewModel.buildConfirmModel())
            }
        }
    }

    /**
     * Handles the email request's result the same way the password collector handles its own.
     */
    private class AccountConfirmEmailCollector(
        private val viewModel: AccountConfirmViewModel,
        private val event: EmailConfirm
    ) : FlowCollector<ApiResult<ConfirmPasswordResponse>> {
        override suspend fun emit(value: ApiResult<ConfirmPasswordResponse>) {
            if (value is ApiResult.ErrorResult)
                viewModel.applyErrorAndPop(event.navController, value.message)
            else if (value is ApiResult.SuccessResult) {
                viewModel.confirmPasswordResponse = value.data!!
                viewModel.performOpenAuthConfirm(viewModel.buildConfirmModel())
            }
        }
    }
}
