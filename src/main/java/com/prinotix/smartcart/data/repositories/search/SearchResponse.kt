/*
 * Holds a decoded search reply: item results, a total result count and optional collection
 * results, each mapped from a snake_case JSON key.
 */
package com.prinotix.smartcart.data.repositories.search

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("items_result")
    var itemsResult: ItemsResult,
    @SerializedName("count_results")
    var countResults: Int,
    @SerializedName("collections_result")
    var collectionsResult: CollectionsResult?
)
