package com.prinotix.smartcart.data.repositories.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionUser(
    @field:SerializedName("last_name")
    val lastName: String?,
    @field:SerializedName("is_subscribed")
    var isSubscribed: Int,
    @field:SerializedName("id")
    val id: Int?,
    @field:SerializedName("photo_url")
    val photoUrl: String?,
    @field:SerializedName("first_name")
    val firstName: String?,
    @field:SerializedName("email")
    val email: String?
) {
    /**
     * Full name needs both parts non-blank; otherwise whichever single part is non-blank is used.
     */
    fun getDisplayName(): String {
        return if (!lastName.isNullOrBlank() && !firstName.isNullOrBlank()) {
            "$firstName $lastName"
        } else if (lastName.isNullOrBlank() && firstName.isNullOrBlank()) {
            // Without any name, the part of the e-mail before '@' is shown
            // Falls back to the whole e-mail if it has no '@', or to an empty string if email is null,
            // when both names are blank.
            email?.substringBefore("@").orEmpty()
        } else if (!lastName.isNullOrBlank()) lastName
        else if (!firstName.isNullOrBlank()) firstName
        else ""
    }
}
