/*
 * Models a subscription author read from JSON and builds the name shown for them.
 */
package com.prinotix.smartcart.data.repositories.subscription

import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("is_subscribed")
    var isSubscribed: Int = 0,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("email")
    var email: String? = null

) {
    /**
     * Joins both names with a space, or otherwise uses whichever one is non-blank; blank counts as
     * missing, so first "Ann" with last " " yields "Ann".
     */
    fun getDisplayName(): String {
        return when {
            !(lastName.isNullOrBlank()) && !(firstName.isNullOrBlank()) -> "$firstName $lastName"
            // Without any name, fall back to the local part of the e-mail address
            lastName.isNullOrBlank() && firstName.isNullOrBlank() -> email?.substringBefore("@").orEmpty()
            // A var cannot be smart-cast, so !! restates the check made on this line.
            !(lastName.isNullOrBlank()) -> lastName!!
            !(firstName.isNullOrBlank()) -> firstName!!
            else -> ""
        }
    }
}
