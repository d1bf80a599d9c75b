package com.prinotix.smartcart.data.repositories.likes

import com.google.gson.annotations.SerializedName

/**
 * Answer to a like: the like that was made.
 */
data class LikeResponse(@SerializedName("data") val data: LikeItem? = null)
