package com.prinotix.smartcart.data.repositories.profle

import com.google.gson.annotations.SerializedName

/**
 * Removes one of the profile's social links.
 */
class DeleteSocialRequest(
    @SerializedName("token") private val userToken: String,
    @SerializedName("provider") private val provider: String?,
    @SerializedName("social_link") private val socialLink: String?
)
