/*
 * Pushes the AddProduct route, the same destination as the other add-product helpers.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.navigation.NavController

fun navigateToAddProductFromEmpty(navController: NavController) {
    navController.navigate("AddProduct")
}
