/*
 * A body with the user token and a description that may be null.
 */
package com.prinotix.smartcart.data.repositories.profle

import com.google.gson.annotations.SerializedName

class DescriptionRequest(
    @SerializedName("token") private val userToken: String,
    @SerializedName("description") private val description: String?
)
