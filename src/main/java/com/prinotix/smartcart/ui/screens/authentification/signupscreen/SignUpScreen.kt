/*
 * Renders the sign-up form from the view model's state and turns form actions into view-model
 * events. While the state is Content, the form shows its loading flag and message. Once the state
 * becomes Success, the screen navigates to the onboarding route through registerOnBoardingRoute.
 */
package com.prinotix.smartcart.ui.screens.authentification.signupscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import app.common.registerOnBoardingRoute
import signup.SignUpEvent
import signup.SignUpState
import app.signup.views.SignUpDisplay

@Composable
fun SignUpScreen(
    signUpViewModel: SingUpViewModel,
    navController: NavController,
) {
    val signUpState by signUpViewModel.signUpState.collectAsState()
    when (signUpState) {
        is SignUpState.Content -> {
            // The explicit cast is needed because a delegated property cannot be smart-cast;
            // destructuring takes the loading flag and the message by position.
            val (isLoading, message) = signUpState as SignUpState.Content
            SignUpDisplay(
                isLoading = isLoading,
                errorModel = message,
                signUpViewModel = signUpViewModel,
                onBackPressed = { navigateBack(navController) },
                onSignUpClick = { email, password ->
                    submitSignUp(signUpViewModel, email, password)
                },
            )
        }

        SignUpState.Success -> {
            // Success is final for this screen; the route call runs once in an effect instead of
            // through a callback.
            LaunchedEffect(Unit) {
                navController.registerOnBoardingRoute()
            }
        }
    }
}

private fun navigateBack(navController: NavController) {
    // Pops the current destination off the back stack, returning to the screen below it.
    navController.popBackStack()
}

private fun submitSignUp(
    signUpViewModel: SingUpViewModel,
    email: String,
    password: String
) {
    signUpViewModel.onEvent(SignUpEvent.SubmitSignUp(email, password))
}
