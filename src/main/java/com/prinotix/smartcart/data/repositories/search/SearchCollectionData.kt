/*
 * Every field has a default, so missing keys give an empty title and empty lists.
 */
package com.prinotix.smartcart.data.repositories.search

import com.google.gson.annotations.SerializedName

/**
 * A collection found by the search (collections_result.collections): its first images and its
 * products.
 */
data class SearchCollectionData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("images") val images: List<Image> = emptyList(),
    @SerializedName("products") val products: List<SearchProduct> = emptyList()
) {
    /**
     * One image, holding only its URL, which may be null.
     */
    data class Image(@SerializedName("url") val url: String? = null)
}
