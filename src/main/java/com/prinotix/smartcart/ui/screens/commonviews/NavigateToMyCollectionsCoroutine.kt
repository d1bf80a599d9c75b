/*
 * Switches to the "MyCollections" route with the same tab-style options as the Feed navigator. It
 * pops to the start destination, saves state, keeps a single top copy and restores saved state.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.NavGraph.Companion.findStartDestination

class NavigateToMyCollectionsCoroutine(
    private val currentDestination: NavDestination?,
    private val navController: NavController,
) {
    operator fun invoke() {
        // Skips navigation only when the current route is exactly "MyCollections". A null
        // destination still triggers it.
        if (currentDestination?.route != "MyCollections") {
            navController.navigate("MyCollections") {
                buildNavOptions(navController, this)
            }
        }
    }

    private fun buildNavOptions(navController: NavController, builder: NavOptionsBuilder) {
        // saveState on the popped entries is what lets restoreState bring back this tab's earlier
        // back stack on a later visit.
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
