/*
 * Gson model with three nullable strings, before, after and target; a key missing from the JSON
 * stays null.
 */
package com.prinotix.smartcart.data.repositories.product

import com.google.gson.annotations.SerializedName

data class DisplayPercentJson(
    @SerializedName("before")
    var before: String? = null,

    @SerializedName("after")
    var after: String? = null,

    @SerializedName("target")
    var target: String? = null
)
