package com.prinotix.smartcart.data.repositories.answer

import collection.ListDefaults
import com.google.gson.annotations.SerializedName

/**
 * Missing "data" in the response leaves the default from ListDefaults.create().
 */
data class AnswerListResponse(
    @SerializedName("data") val data: List<AnswerDataItem> = ListDefaults.create()
)
