/*
 * Describes a user returned by search, mapping each snake_case JSON key to a property.
 */
package com.prinotix.smartcart.data.repositories.search

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; keys absent from
 * the JSON then stay empty strings, or 0 for id.
 */
data class User(
    @SerializedName("vk")
    val vk: String = "",
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("facebook")
    val facebook: String = "",
    @SerializedName("last_name")
    val lastName: String = "",
    @SerializedName("google")
    val google: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("photo_url")
    val photoUrl: String = "",
    @SerializedName("first_name")
    val firstName: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("odnoklassniki")
    val odnoklassniki: String = ""
)
