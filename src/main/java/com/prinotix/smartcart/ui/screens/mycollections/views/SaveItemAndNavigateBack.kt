/*
 * Stores the item under my_collection_item in the current back stack entry's saved state, then
 * navigates to MyCollection.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import androidx.navigation.NavController

fun saveItemAndNavigateBack(navController: NavController, item: MyCollectionDataItem) {
    // With no current entry, the item is dropped, but navigation still runs.
    navController
        .currentBackStackEntry
        ?.savedStateHandle
        ?.set("my_collection_item", item)
    navController.navigate("MyCollection")
}
