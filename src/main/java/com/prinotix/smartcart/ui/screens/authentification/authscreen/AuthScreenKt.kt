package com.prinotix.smartcart.ui.screens.authentification.authscreen

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.common.navigateToLogin
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.GoogleSignInAccount
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.NoEmailDisplay
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.authDisplay
import com.prinotix.smartcart.ui.screens.authentification.login.LoginActivity
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationActivity
import androidx.navigation.NavController
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthAction
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthState
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel
import vk.VkAuthResult

@Composable
fun AuthScreen(
    authViewModel: AuthViewModel,
    navController: NavController,
    navActivity: HavActivity,
    onVkClick: () -> Unit,
) {
    // Each new AuthState emitted by the view model recomposes this screen and picks a branch of
    // the when below.
    val authState by authViewModel.authState.collectAsState()
    // rememberUpdatedState keeps the latest owner, and the DisposableEffect keyed on it
    // re-registers the observer when the owner changes.
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    val context = LocalContext.current

    // Binding authState to a local val lets smart casts reach Display and Error fields, which the
    // delegated property alone would not allow.
    when (val state = authState) {
        is AuthState.Display -> {
            val isLoading = state.isLoading
            val account = state.account

            authDisplay(
                onAuthResult = { account -> onAuthResult(authViewModel, navController, account) },
                onVkAuthResult = { result -> onVkAuthResult(authViewModel, navController, result) },
                onVkClickResult = onVkClick,
                onEmailClick = { openLoginScreen(context) },
                onRegistrationClick = { openRegistrationScreen(context) },
                onAnotherClick = { openAttentionScreen(navController) },
                navActivity = navActivity,
                isLoading = isLoading,
                account = account,
                authViewModel = authViewModel,
            )
        }
        is AuthState.Error -> {
            NoEmailDisplay(
                onVkClick = { onVkClickResult(authViewModel) },
                onErrorSubmit = { onErrorSubmit(authViewModel, it, state.message) },
                onRecovery = { openRecoveryScreen(navController) }
            )
        }
        // This runs on every composition while the state stays Idle, not only once.
        AuthState.Idle -> {
            navController.navigateToLogin()
        }
        else -> Unit
    }

    // The observer is added once per lifecycle owner and removed in onDispose, so leaving the
    // screen stops it receiving events.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle

        val observer = LifecycleEventObserver { _, event ->
            onLifecycleEvent(navController, authViewModel, event)
        }

        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

private fun onAuthResult(
    authViewModel: AuthViewModel,
    navController: NavController,
    account: GoogleSignInAccount?
) {
    // A null account is sent with no NavController and hasError set, so the view model gets no way
    // to navigate on this path.
    if (account == null) {
        authViewModel.onEvent(AuthAction.AuthFailed(account = null, navController = null, hasError = true))
    } else {
        authViewModel.onEvent(
            AuthAction.AuthFailed(account = account, navController = navController)
        )
    }
}

private fun onVkClickResult(authViewModel: AuthViewModel) {
    authViewModel.onEvent(AuthAction.VkClick)
}

private fun onErrorSubmit(authViewModel: AuthViewModel, input: String, message: String) {
    authViewModel.onEvent(AuthAction.ErrorSubmit(input, message))
}

private fun openRecoveryScreen(navController: NavController) {
    navController.navigate("RecoveryScreen")
}

private fun onLifecycleEvent(
    navController: NavController,
    authViewModel: AuthViewModel,
    event: Lifecycle.Event
) {
    Log.e("event", event.toString())
    when(event) {
        // Only ON_RESUME is handled: a screen that wrote "errorMessage" into this entry's
        // savedStateHandle is read when this screen comes back into view.
        Lifecycle.Event.ON_RESUME -> {
            val entry = navController.currentBackStackEntry
            val errMsg = entry?.savedStateHandle?.get<String>("errorMessage")
            if (errMsg != null) {
                authViewModel.onEvent(AuthAction.ShowError(errMsg))
                // The key is removed after it is shown, so a later resume with no new message
                // raises no second ShowError.
                navController.currentBackStackEntry?.savedStateHandle?.remove<String>("errorMessage")
            }
        }
        else -> Unit
    }
}

private fun onVkAuthResult(
    authViewModel: AuthViewModel,
    navController: NavController,
    result: VkAuthResult
) {
    authViewModel.onEvent(AuthAction.VkAuth(result, navController = navController))
}

/**
 * Login and registration are separate activities started from the composition's Context, not
 * NavController destinations.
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
