/*
 * Binds the notifications view model's state flow to the screen. It shows a loading view while the
 * state is Loading, and the grouped list once it is Loaded, with back, home and collections
 * actions wired to navigation.
 */
package com.prinotix.smartcart.ui.screens.notifications

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.prinotix.smartcart.ui.screens.commonviews.NavigateToFeedCoroutine
import com.prinotix.smartcart.ui.screens.commonviews.NavigateToMyCollectionsCoroutine
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.notifications.views.NotificationDisplay
import notificationstate.NotificationState

/** The notifications list: a loader until the view model has them, then the groups, with the bottom tab bar. */
@Composable
fun NotificationsScreen(notificationsViewModel: NotificationsViewModel, navController: NavController) {
    // collectAsState subscribes for as long as the screen is composed, and each new state
    // recomposes the when below.
    val state by notificationsViewModel.getNotificationState().collectAsState()
    // Binding to current gives a local value that can be smart cast to Loaded; a delegated
    // property can't be smart cast. The home and collections helpers are built with the current
    // destination and invoked at once.
    when (val current = state) {
        NotificationState.Loading -> showLoadingView(modifier = Modifier.fillMaxSize())
        is NotificationState.Loaded -> NotificationDisplay(
            current.groups,
            onBackClick = { navController.popBackStack() },
            onHomeClick = { NavigateToFeedCoroutine(navController.currentDestination, navController)() },
            onCollectionsClick = { NavigateToMyCollectionsCoroutine(navController.currentDestination, navController)() },
        )
    }
}
