/*
 * Describes one subscriber record: ids linking user and author, an active flag sent as an integer,
 * timestamps kept as raw strings, and the nested subscribing user.
 */
package com.prinotix.smartcart.data.repositories.subscription

import com.google.gson.annotations.SerializedName

data class SubscriberItem(
    @SerializedName("is_active")
    val isActive: Int? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("author_id")
    val authorId: Int? = null,
    @SerializedName("user")
    val user: SubscriptionUser? = null
)
