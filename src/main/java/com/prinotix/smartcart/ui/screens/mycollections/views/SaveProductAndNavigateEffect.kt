/*
 * Converts the collection item to a feed product and stamps it with the stored user id. It then
 * stores the product on the current back stack entry and navigates to "Product".
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import app.prefs.AppPreferences

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

import androidx.navigation.NavController

import app.common.toFeedProductFromMyCollection

internal class SaveProductAndNavigateEffect(
    private val item: MyProductDataItem,
    private val navController: NavController,
) {
    fun run() {
        val feedItem = item.toFeedProductFromMyCollection()
        // This throws if no user id is stored (the !!) or if the stored value is not a valid
        // integer (toInt).
        feedItem.userId = AppPreferences().userId!!.toInt()
        // The value must be stored before navigate, while the current entry is still this screen's
        // entry. The destination can then read it under "product_data_item" from its previous
        // entry.
        navController.currentBackStackEntry?.savedStateHandle?.set("product_data_item", feedItem)
        navController.navigate("Product")
    }
}
