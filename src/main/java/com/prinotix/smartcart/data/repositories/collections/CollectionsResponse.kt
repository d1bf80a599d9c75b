/*
 * Maps a paginated collections reply, matched to JSON keys by Gson's SerializedName. It holds the
 * page's collections, paging fields, the owner's profile list and whether the caller is
 * subscribed. Only data, isSubscribed and getUser are reachable from outside.
 */
package com.prinotix.smartcart.data.repositories.collections

import com.google.gson.annotations.SerializedName

data class CollectionsResponse(
    @field:SerializedName("first_page_url")
    private val firstPageUrl: String? = null,
    @SerializedName("path")
    private val path: String? = null,
    @SerializedName("per_page")
    private val perPage: Int? = null,
    @SerializedName("data")
    val data: List<UserCollectionData> = emptyList(),
    @SerializedName("next_page_url")
    private val nextPageUrl: String? = null,
    @SerializedName("from")
    private val from: Int? = null,
    @SerializedName("to")
    private val to: Int? = null,
    @SerializedName("prev_page_url")
    private val prevPageUrl: Any? = null,
    @SerializedName("user")
    private val user: List<UserProfile>? = null,
    @SerializedName("current_page")
    private val currentPage: Int? = null,
    @SerializedName("is_subscribed")
    val isSubscribed: Boolean = false
) {
    /**
     * Returns the first profile. It throws if the user list is null or empty.
     */
    fun getUser(): UserProfile {
        return user!![0]
    }
}
