/*
 * Plain, non-suspending action that navigates to the route named "Feed" on the given controller.
 */
package com.prinotix.smartcart.ui.screens.author.views

import androidx.navigation.NavController

internal class NavigateToFeedCoroutine(private val navController: NavController) {
    operator fun invoke() {
        navController.navigate("Feed")
    }
}
