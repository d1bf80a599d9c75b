/*
 * Gson model whose "data" array holds the LikeItem entries of a likes reply.
 */
package com.prinotix.smartcart.data.repositories.likes

import com.google.gson.annotations.SerializedName

data class LikesResponse(
    @SerializedName("data")
    val data: List<LikeItem> = listOf()
)
