package com.prinotix.smartcart.data.repositories.answer

import com.google.gson.annotations.SerializedName

/**
 * Missing "data" in the response leaves the default from emptyList().
 */
data class AnswerListResponse(
    @SerializedName("data") val data: List<AnswerDataItem> = emptyList()
)
