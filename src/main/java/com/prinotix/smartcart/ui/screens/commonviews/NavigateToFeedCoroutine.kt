/*
 * Navigates to the "Feed" route like a bottom-navigation tab. It clears back to the graph's start
 * destination, saves and restores tab state, and does nothing when already on Feed.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.NavGraph.Companion.findStartDestination

class NavigateToFeedCoroutine(
    private val currentDestination: NavDestination?,
    private val navController: NavController
) {
    operator fun invoke() {
        // A null current destination has a null route, which differs from "Feed", so navigation
        // still happens.
        if (currentDestination?.route != "Feed") {
            navController.navigate("Feed") {
                buildNavOptions(navController, this)
            }
        }
    }

    private fun buildNavOptions(navController: NavController, builder: NavOptionsBuilder) {
        // Entries above the start destination are popped with their state saved. launchSingleTop
        // stops a second Feed copy from stacking, and restoreState brings back state saved when
        // Feed was last left.
        builder.popUpTo(navController.graph.findStartDestination().id) {
            popUpToSaveState(this)
        }
        builder.launchSingleTop = true
        builder.restoreState = true
    }

    private fun popUpToSaveState(builder: PopUpToBuilder) {
        builder.saveState = true
    }
}
