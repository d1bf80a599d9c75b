package com.prinotix.smartcart.data.repositories.mycollections

import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.google.gson.annotations.SerializedName

/**
 * Pagination fields are nullable since a page may omit them; every field has a default, so a
 * no-arg constructor exists and omitted fields keep their defaults.
 */
data class MyCollectionsResponse (
    @SerializedName("first_page_url") val firstPageUrl: String? = null,
    @SerializedName("path") val path: String? = null,
    @SerializedName("per_page") val perPage: Int? = null,
    @SerializedName("data") val list: MutableList<MyCollectionDataItem> = mutableListOf(),
    @SerializedName("user") val user: List<UserProfile> = emptyList(),
    @SerializedName("next_page_url") val nextPageUrl: String? = null,
    @SerializedName("from") val from: Int? = null,
    @SerializedName("to") val to: Int? = null,
    @SerializedName("prev_page_url") val prevPageUrl: String? = null,
    @SerializedName("current_page") val currentPage: Int? = null
)
