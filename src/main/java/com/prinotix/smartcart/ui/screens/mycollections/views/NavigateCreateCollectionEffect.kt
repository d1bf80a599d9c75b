/*
 * Each call to run navigates the held controller to the "CreateCollection" route.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.navigation.NavController

internal class NavigateCreateCollectionEffect(
    private val navController: NavController,
) {
    fun run() {
        navController.navigate("CreateCollection")
    }
}
