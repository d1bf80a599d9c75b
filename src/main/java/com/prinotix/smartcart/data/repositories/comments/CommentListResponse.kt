package com.prinotix.smartcart.data.repositories.comments

import com.google.gson.annotations.SerializedName

/**
 * One page of a collection's comments.
 */
data class CommentListResponse(
    @SerializedName("data") val data: List<CommentDataItem> = emptyList(),
    @SerializedName("current_page") val currentPage: Int? = null,
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
