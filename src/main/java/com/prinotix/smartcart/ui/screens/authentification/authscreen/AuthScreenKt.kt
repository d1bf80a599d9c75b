/*
 * Shows the authentication screen chosen by the view model's current state and turns user actions
 * into calls back into that view model or into navigation. The authState flow is collected as
 * Compose state. Content shows the social and email sign-in options, SignIn shows the no-email
 * form tied to its pending request, and Success moves on to the feed. Each callback either wraps
 * its input in an AuthEvent for onEvent, starts the login or registration activity, or navigates
 * to a named route. While the screen is in composition, a lifecycle observer checks on every
 * resume for a message stored under errorMessage in the current back stack entry and passes it to
 * the view model.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.common.registerFeedRoute
import com.prinotix.smartcart.ui.activities.HavActivity
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.NoEmailDisplay
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.AuthDisplay
import com.prinotix.smartcart.ui.screens.authentification.login.LoginActivity
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationActivity
import androidx.navigation.NavController
import login.state.AuthEvent
import login.state.AuthState
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel

@Composable
fun AuthScreen(
    authViewModel: AuthViewModel,
    navController: NavController,
    navActivity: HavActivity,
    onVkClick: () -> Unit,
) {
    // Every new emission of the flow causes a recomposition, and the when below then picks the
    // display again.
    val authState by authViewModel.authState.collectAsState()
    // Holds the latest owner, so the DisposableEffect keyed on it sees any change of owner.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    val context = LocalContext.current

    // Binding the value to a local val allows the smart cast to Content or SignIn inside each
    // branch. The delegated authState property cannot be smart-cast.
    when (val state = authState) {
        is AuthState.Content -> {
            AuthDisplay(
                onFbClick = { result -> onFacebookResult(authViewModel, navController, result) },
                onGoogleClick = { result -> onAuthResult(authViewModel, navController, result) },
                onVkClick = onVkClick,
                onSignInClick = { openLoginScreen(context) },
                onSignUpClick = { openRegistrationScreen(context) },
                onAttentionClick = { openAttentionScreen(navController) },
                navActivity = navActivity,
                loading = state.isProgressVisible,
                errorModel = state.dialogState,
                authViewModel = authViewModel,
            )
        }
        is AuthState.SignIn -> {
            // The lambdas capture this SignIn state, so a confirmed email is sent together with
            // that state's request.
            NoEmailDisplay(
                onBackPressed = { onNoEmailBack(authViewModel) },
                onEmailConfirm = { onErrorSubmit(authViewModel, it, state) },
                onForgotPasswordClick = { openRecoveryScreen(navController) }
            )
        }
        // Signed in: on to the feed, with the sign-in screens gone from the back stack; once, from
        // an effect, not on every recomposition.
        AuthState.Success -> LaunchedEffect(state) {
            navController.registerFeedRoute()
        }
        else -> Unit
    }

    // When the owner changes, onDispose removes the old observer and the block registers a new
    // one. Leaving composition also removes it, so resumes stop reaching the view model after the
    // screen is gone.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle

        val observer = LifecycleEventObserver { _, event ->
            onLifecycleEvent(navController, authViewModel, event)
        }

        // A newly added lifecycle observer is brought up to the current state. If the owner is
        // already resumed, ON_RESUME arrives at once and a pending message is handled without
        // waiting for the next resume.
        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

private fun onAuthResult(
    authViewModel: AuthViewModel,
    navController: NavController,
    result: GoogleSignInResult?
) {
    // A null result is not filtered here. It is forwarded as-is with the NavController, unlike the
    // Facebook path.
    authViewModel.onEvent(AuthEvent.GoogleEvent(result, navController))
}

/** A null result (cancelled or failed) is sent with hasError set and no NavController. */
private fun onFacebookResult(authViewModel: AuthViewModel, navController: NavController, result: LoginResult?) {
    if (result == null) {
        authViewModel.onEvent(AuthEvent.FacebookEvent(null, null, isError = true))
    } else {
        authViewModel.onEvent(AuthEvent.FacebookEvent(result, navController))
    }
}

private fun onNoEmailBack(authViewModel: AuthViewModel) {
    authViewModel.onEvent(AuthEvent.Back)
}

private fun onErrorSubmit(authViewModel: AuthViewModel, input: String, state: AuthState.SignIn) {
    authViewModel.onEvent(AuthEvent.SignInEvent(input, state.request))
}

private fun openRecoveryScreen(navController: NavController) {
    navController.navigate("RecoveryScreen")
}

/**
 * Only ON_RESUME does anything. Every other event is logged and then ignored.
 */
private fun onLifecycleEvent(
    navController: NavController,
    authViewModel: AuthViewModel,
    event: Lifecycle.Event
) {
    Log.e("event", event.toString())
    when(event) {
        Lifecycle.Event.ON_RESUME -> {
            val entry = navController.currentBackStackEntry
            // A missing entry, a missing handle or an absent key all give null, and then no event
            // is sent.
            val errMsg = entry?.savedStateHandle?.get<String>("errorMessage")
            if (errMsg != null) {
                authViewModel.onEvent(AuthEvent.ResponseError(errMsg))
                // Removing the key after forwarding it makes the message a one-shot. Without this,
                // every later resume would show the same error again.
                navController.currentBackStackEntry?.savedStateHandle?.remove<String>("errorMessage")
            }
        }
        else -> Unit
    }
}

/**
 * A plain explicit intent with no flags, so this screen stays on the back stack under the login
 * activity.
 */
private fun openLoginScreen(context: Context) {
    val intent = Intent(context, LoginActivity::class.java)
    context.startActivity(intent)
}

private fun openRegistrationScreen(context: Context) {
    val intent = Intent(context, RegistrationActivity::class.java)
    context.startActivity(intent)
}

private fun openAttentionScreen(navController: NavController) {
    navController.navigate("AttentionScreen")
}
