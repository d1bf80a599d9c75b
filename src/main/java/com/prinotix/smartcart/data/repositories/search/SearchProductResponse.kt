/*
 * Holds a product search reply that Gson fills by matching the JSON keys "items_result" and
 * "count_results".
 */
package com.prinotix.smartcart.data.repositories.search

import com.google.gson.annotations.SerializedName

data class SearchProductResponse(
    @SerializedName("items_result")
    var itemsResult: ItemsResult,
    @SerializedName("count_results")
    var countResults: Int
)
