/*
 * Each call to run navigates the held controller to the "AddProduct" route.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.navigation.NavController

internal class NavigateAddProductFromMenuEffect(
    private val navController: NavController,
) {
    fun run() {
        navController.navigate("AddProduct")
    }
}
