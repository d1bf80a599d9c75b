/*
 * Draws the sign-in screen from the view model's two state flows and sends user actions back to
 * it. While the sign-in state is Content, the form shows its loading flag, message and current
 * email state. Sign-in goes through onEvent, while email edits are written straight into the view
 * model's email flow. On Success, the form is replaced by a call to the onboarding route
 * extension.
 */
package com.prinotix.smartcart.ui.screens.authentification.signinscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import signinevents.SignInEvent
import signinevents.SignInState
import app.signin.views.SignInDisplay
import app.common.registerOnBoardingRoute

@Composable
fun SignInScreen(
    signInViewModel: SignInViewModel,
    navController: NavController
) {
    // Both flows are collected as Compose state, so an emission from either one recomposes this
    // function.
    val state = signInViewModel.signInState.collectAsState()
    val emailState = signInViewModel.emailState.collectAsState()
    when(val signInState = state.value) {
        is SignInState.Content -> {
            SignInDisplay(
                signInState.isLoading,
                signInState.message,
                navController,
                emailState.value,
                signInViewModel,
                onBackPressed = { navigateBack(navController) },
                onSignInClick = { email, password -> submitSignIn(signInViewModel, email, password) },
                onValueChanged = { it -> updateEmailState(signInViewModel, it) }
            )
        }
        // Navigation runs in an effect, so it fires once when the state becomes Success rather than
        // on every recomposition.
        SignInState.Success -> {
            LaunchedEffect(Unit) {
                navController.registerOnBoardingRoute()
            }
        }
    }
}

private fun navigateBack(navController: NavController) {
    navController.popBackStack()
}

private fun submitSignIn(viewModel: SignInViewModel, email: String, password: String) {
    viewModel.onEvent(
        SignInEvent.SubmitSignIn(
            email,
            password
        )
    )
}

/**
 * Email edits skip onEvent and set the view model's public flow directly; the new value comes back
 * to the screen through the emailState collected above.
 */
private fun updateEmailState(viewModel: SignInViewModel, it: forms.validation.EmailConfirmState) {
    viewModel.emailState.value = it
}
