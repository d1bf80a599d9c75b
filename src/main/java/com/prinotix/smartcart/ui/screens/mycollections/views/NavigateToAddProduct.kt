/*
 * Pushes the AddProduct route onto the current navigation back stack.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.navigation.NavController

fun navigateToAddProduct(navController: NavController) {
    navController.navigate("AddProduct")
}
