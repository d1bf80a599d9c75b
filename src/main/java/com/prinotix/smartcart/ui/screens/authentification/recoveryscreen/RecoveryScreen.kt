/*
 * Observes the view model's state flow and recomposes on each emission. For the Content state it
 * renders RecoveryContent with that state's loading flag and dialog. The back action pops the
 * navigation back stack, and a submitted e-mail is sent to the view model as a PerformRecovery
 * event.
 */
package com.prinotix.smartcart.ui.screens.authentification.recoveryscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import content.RecoveryContent
import androidx.navigation.NavController
import recovery.RecoveryEvent
import recovery.RecoveryState

@Composable
fun RecoveryScreen(recoveryViewModel: RecoveryViewModel, navController: NavController){
    val recoveryState by recoveryViewModel.recoveryState.collectAsState()
    // Only Content is matched, so any other state renders nothing here.
    when (val state = recoveryState){
        is RecoveryState.Content -> {
            RecoveryContent(
                isLoading = state.isLoading,
                dialog = state.dialog,
                navController = navController,
                recoveryViewModel = recoveryViewModel,
                navigateBack = { navigateBack(navController) },
                onEmailSubmit = { onEmailSubmit(recoveryViewModel, it) }
            )
        }
    }
}

private fun navigateBack(navController: NavController){
    navController.popBackStack()
}

private fun onEmailSubmit(recoveryViewModel: RecoveryViewModel, email: String){
    recoveryViewModel.onEvent(RecoveryEvent.PerformRecovery(email))
}
