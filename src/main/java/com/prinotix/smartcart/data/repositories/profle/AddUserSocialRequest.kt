package com.prinotix.smartcart.data.repositories.profle

import com.google.gson.annotations.SerializedName

/**
 * Adds a social link (its network's name and the link) to the profile.
 */
class AddUserSocialRequest(
    @SerializedName("token") private val userToken: String,
    @SerializedName("name") private val name: String,
    @SerializedName("link") private val link: String
)
