/*
 * Drives the account confirmation flow from the view model's state, rendering one display per
 * state. Display callbacks go to private helpers that either pop the back stack or send an
 * AccountConfirmEvent through onEvent, and the view model's next state then recomposes this
 * screen. Password and e-mail events carry the AuthResponse given to the screen together with the
 * NavController. Reaching Authorized leaves the flow through closeAccountConfirm.
 */
package com.prinotix.smartcart.ui.screens.authentification.accountConfirm

import accountconfirm.AccountConfirmEvent
import accountconfirm.AccountConfirmState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
    // Subscribes for as long as the screen is in composition; reading value below makes each state
    // change recompose it.
    val accountConfirmState = accountConfirmViewModel.accountConfirmState.collectAsState()
    // Rendering is driven by the collected state; each new value recomposes and picks one branch.
    when (val state = accountConfirmState.value) {
        is AccountConfirmState.AuthConfirm -> {
            // The "check your mail" step; its button signs in with the confirmation.
            AuthConfirmDisplay(
                isLoading = state.isLoading,
                confirmModel = state.confirmModel,
                onButtonClick = { onSocialLogin(accountConfirmViewModel, navController) }
            )
        }

        is AccountConfirmState.PasswordLoading -> {
            // The typed password is submitted together with this screen's authResponse, and back
            // pops one destination.
            PasswordConfirmDisplay(
                onBackPressed = { popBackFromDialog(navController) },
                isLoading = state.isLoading,
                onConfirmClick = { password -> submitPassword(accountConfirmViewModel, authResponse, navController, password) }
            )
        }

        is AccountConfirmState.EmailLoading -> {
            // Same pattern as the password form, with the entered e-mail in place of the password.
            EmailConfirmDisplay(
                onBackPressed = { popBackFromError(navController) },
                isLoading = state.isLoading,
                onConfirmClick = { email -> submitEmail(accountConfirmViewModel, authResponse, navController, email) }
            )
        }

        AccountConfirmState.Initial -> {
            // "Is this your account": yes leads to the password form, "change e-mail" to the
            // e-mail form.
            AccountConfirmDisplay(
                onBackPressed = { popBackFromLoading(navController) },
                authResponse = authResponse,
                onSyncClick = { onConfirmAccount(accountConfirmViewModel) },
                onChangeEmailClock = { onChangeEmail(accountConfirmViewModel) }
            )
        }
        AccountConfirmState.Authorized -> {
            // Once, from an effect, not on every recomposition while the state stays Authorized.
            LaunchedEffect(state) {
                closeAccountConfirm(navController)
            }
        }
    }
}

/**
 * The three back helpers behave identically: each pops the top destination and returns
 * popBackStack's Boolean, which is false when nothing was popped.
 */
private fun popBackFromError(navController: NavController) = navController.popBackStack()

private fun popBackFromLoading(navController: NavController) = navController.popBackStack()

private fun popBackFromDialog(navController: NavController) = navController.popBackStack()

private fun submitPassword(
    accountConfirmViewModel: AccountConfirmViewModel,
    authResponse: AuthResponse,
    navController: NavController,
    password: String
) {
    // The NavController travels inside the event, leaving any navigation after the check to the
    // view model.
    accountConfirmViewModel.onEvent(AccountConfirmEvent.PasswordConfirm(password, authResponse, navController))
}

private fun submitEmail(
    accountConfirmViewModel: AccountConfirmViewModel,
    authResponse: AuthResponse,
    navController: NavController,
    email: String
) {
    accountConfirmViewModel.onEvent(AccountConfirmEvent.EmailConfirm(email, authResponse, navController))
}

private fun onSocialLogin(accountConfirmViewModel: AccountConfirmViewModel, navController: NavController) {
    // Carries only the NavController; no credentials are taken from this screen.
    accountConfirmViewModel.onEvent(AccountConfirmEvent.SocialLogin(navController))
}

private fun onChangeEmail(accountConfirmViewModel: AccountConfirmViewModel) {
    // A payload-free event; the switch to the e-mail form depends on the state the view model
    // emits.
    accountConfirmViewModel.onEvent(AccountConfirmEvent.ChangeEmailClick)
}

private fun onConfirmAccount(accountConfirmViewModel: AccountConfirmViewModel) {
    // Also payload-free; it is sent from the Initial state's confirm button.
    accountConfirmViewModel.onEvent(AccountConfirmEvent.ConfirmClick)
}
