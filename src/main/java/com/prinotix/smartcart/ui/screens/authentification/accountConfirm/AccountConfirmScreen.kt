package com.prinotix.smartcart.ui.screens.authentification.accountConfirm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import accountconfirm.views.PasswordConfirmDisplay
import accountconfirm.views.EmailConfirmDisplay
import accountconfirm.views.AccountConfirmDisplay
import accountconfirm.views.AuthConfirmDisplay
import navigation.closeAccountConfirm

@Composable
fun AccountConfirmScreen(accountConfirmViewModel: AccountConfirmViewModel, navController: NavController, authResponse: AuthResponse) {
    val accountConfirmState = accountConfirmViewModel.accountConfirmState.collectAsState()
    // Rendering is driven by the collected state; each new value recomposes and picks one branch.
    // The pairing of states and displays is crossed: Email shows PasswordConfirmDisplay and
    // Password shows EmailConfirmDisplay.
    when (val state = accountConfirmState.value) {
        is AccountConfirmState.Auth -> {
            // Codes entered here go as SubmitCode, and they carry authResponse and navController
            // so the view model can navigate on its own.
            AuthConfirmDisplay(
                navigateBack = { popBackFromError(navController) },
                authResponse = authResponse,
                recoveryCode = { code -> submitConfirmationCode(accountConfirmViewModel, authResponse, navController, code) },
                error = state.error
            )
        }

        is AccountConfirmState.Email -> {
            // Codes entered here go as RecoveryCode rather than SubmitCode.
            PasswordConfirmDisplay(
                navigateBack = { popBackFromDialog(navController) },
                recoveryCode = { code -> submitRecoveryCode(accountConfirmViewModel, authResponse, navController, code) },
                error = state.error
            )
        }

        is AccountConfirmState.Password -> {
            // This branch has no back action; the only action is a resend, which passes
            // navController.
            EmailConfirmDisplay(
                error = state.error,
                message = state.message,
                resendCode = { onResendRequested(accountConfirmViewModel, navController) }
            )
        }

        AccountConfirmState.Loading -> {
            // Besides back navigation, this display can trigger a resend or account confirmation,
            // neither of which takes a code.
            AccountConfirmDisplay(
                navigateBack = { popBackFromLoading(navController) },
                authResponse = authResponse,
                resendCode = { onResendCode(accountConfirmViewModel) },
                confirmAccount = { onConfirmAccount(accountConfirmViewModel) }
            )
        }
        AccountConfirmState.Closed -> {
            // Called directly during composition, so it runs again on every recomposition while
            // the state stays Closed.
            closeAccountConfirm(navController)
        }

        else -> {}
    }
}

/**
 * All three back helpers do the same thing: pop the current destination off the back stack.
 */
private fun popBackFromError(navController: NavController) = navController.popBackStack()

private fun popBackFromLoading(navController: NavController) = navController.popBackStack()

private fun popBackFromDialog(navController: NavController) = navController.popBackStack()

private fun submitConfirmationCode(
    accountConfirmViewModel: AccountConfirmViewModel,
    authResponse: AuthResponse,
    navController: NavController,
    code: String
) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.SubmitCode(code, authResponse, navController))
}

private fun submitRecoveryCode(
    accountConfirmViewModel: AccountConfirmViewModel,
    authResponse: AuthResponse,
    navController: NavController,
    code: String
) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.RecoveryCode(code, authResponse, navController))
}

private fun onResendRequested(accountConfirmViewModel: AccountConfirmViewModel, navController: NavController) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.ResendCodeClick(navController))
}

private fun onResendCode(accountConfirmViewModel: AccountConfirmViewModel) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.ResendCode)
}

private fun onConfirmAccount(accountConfirmViewModel: AccountConfirmViewModel) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.ConfirmAccount)
}
