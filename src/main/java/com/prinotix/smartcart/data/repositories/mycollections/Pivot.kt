/*
 * Pairs the collection_id and sa_items_id values nested under a product's pivot key.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import com.google.gson.annotations.SerializedName

data class Pivot(
    @SerializedName("collection_id")
    val collectionId: Int?,
    @SerializedName("sa_items_id")
    val saItemsId: Int?
)
