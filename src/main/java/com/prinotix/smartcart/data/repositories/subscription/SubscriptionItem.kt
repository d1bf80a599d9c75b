/*
 * Describes one subscription record: user and author ids, an integer active flag, raw string
 * timestamps, and the followed author as a full Author whose getDisplayName gives its shown name.
 */
package com.prinotix.smartcart.data.repositories.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionItem(
    @SerializedName("is_active")
    var isActive: Int? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("author")
    var author: Author,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("author_id")
    var authorId: Int? = null
)
