/*
 * Models one page of a paginated feed reply: the entries under "data" plus page metadata, where
 * every metadata field has a default.
 */
package com.prinotix.smartcart.data.repositories.feed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedResponse(

    @SerializedName("first_page_url")
    val firstPageUrl: String = "0",

    @SerializedName("path")
    val path: String = "",

    @SerializedName("per_page")
    val perPage: Int = 1,

    @SerializedName("data")
    val feedList: List<FeedDataItem>,

    @SerializedName("next_page_url")
    val nextPageUrl: String = "1",

    @SerializedName("from")
    val from: Int = 0,

    @SerializedName("to")
    val to: Int = 0,

    @SerializedName("prev_page_url")
    val prevPageUrl: String = "",

    @SerializedName("current_page")
    val currentPage: Int = 0

)
