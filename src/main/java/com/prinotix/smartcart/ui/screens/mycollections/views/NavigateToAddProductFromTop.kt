/*
 * Pushes the AddProduct route onto the back stack through the given controller.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.navigation.NavController

fun navigateToAddProductFromTop(navController: NavController) {
    navController.navigate("AddProduct")
}
