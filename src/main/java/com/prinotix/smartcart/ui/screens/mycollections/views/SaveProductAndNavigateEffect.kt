package com.prinotix.smartcart.ui.screens.mycollections.views

import W3.AppPreferences

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

import l2.NavController

import app.common.getFeedProduct

internal class SaveProductAndNavigateEffect(
    private val item: MyProductDataItem,
    private val navController: NavController,
) {
    fun run() {
        val feedItem = getFeedProduct(item)
        // Throws if no userId is stored or it is not numeric.
        feedItem.userId = AppPreferences().userId!!.toInt()
        // The product is stored on the current entry before navigating, so "Product" can read it
        // under this key.
        navController.E()?.savedStateHandle?.set("product_data_item", feedItem)
        navController.navigate("Product")
    }
}
