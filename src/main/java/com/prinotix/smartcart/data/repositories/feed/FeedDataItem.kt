/*
 * Holds one feed entry as Gson reads it from JSON, with each key mapped by @SerializedName, plus
 * helpers that build display lists from its items and likes. The "items" list is a lateinit
 * property declared outside the constructor, so equals, hashCode and toString all leave it out,
 * and every helper that reads it needs it assigned first.
 */
package com.prinotix.smartcart.data.repositories.feed

import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.google.gson.annotations.SerializedName

class FeedDataItem(

    @SerializedName("is_locked")
    val isLocked: Int?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("opened_at")
    val openedAt: String?,

    @SerializedName("updated_at")
    val updatedAt: String?,

    @SerializedName("items_count")
    val itemsCount: Int?,

    @SerializedName("user_id")
    val userId: Int?,

    @SerializedName("name")
    val name: String? = "",

    @SerializedName("description")
    val description: String? = "",

    @SerializedName("created_at")
    val createdAt: String?,

    @SerializedName("create")
    val create: String?,

    @SerializedName("id")
    val id: Int?,

    @SerializedName("user")
    val user: UserProfile?,

    @SerializedName("likes")
    var likes: MutableList<LikeItem> = mutableListOf(),

    @SerializedName("comments_count")
    var commentsAmount: Int = 0,

    @SerializedName("likes_count")
    var likesAmount: Int? = 0,

    @SerializedName("auth_user_like")
    var userLike: FeedItemId? = null

) {

    /**
     * Reading this before Gson or a caller assigns it throws UninitializedPropertyAccessException.
     */
    @SerializedName("items")
    lateinit var items: MutableList<FeedItem>

    /**
     * Returns the item ids as strings in the same order as items; for example, ids 7 and 12 give
     * ["7", "12"], and an empty list gives an empty result.
     */
    fun getItemIds(): List<String> {
        val ids = arrayListOf<String>()
        return ids.apply {
            items.forEach {
                add(it.id.toString())
            }
        }
    }

    /**
     * Collects each liker's photoUrl, not a name, in the order of likes. A like whose user or
     * photoUrl is null is skipped, so three likes with one missing photo give two entries.
     */
    fun getLikeUserNames(): List<String> {
        val likeUserNames = arrayListOf<String>()
        return likeUserNames.apply {

            likes.forEach { likeItem ->
                likeItem.user?.photoUrl?.let { photo ->
                    likeUserNames.add(photo)
                }
            }

        }
    }

    /**
     * take(4) returns at most the first four items: ten items give four, two items give both, and
     * none gives an empty list.
     */
    fun getPreviewItems(): List<FeedItem> {
        return items.take(4)
    }

    /**
     * True whenever an auth_user_like value is present, whatever it contains.
     */
    fun hasUserLike(): Boolean {
        return userLike != null
    }

    /**
     * Compares all sixteen constructor properties one by one. Items is not compared, so two
     * entries that differ only in items are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedDataItem) return false
        if (isLocked != other.isLocked) return false
        if (country != other.country) return false
        if (openedAt != other.openedAt) return false
        if (updatedAt != other.updatedAt) return false
        if (itemsCount != other.itemsCount) return false
        if (userId != other.userId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (createdAt != other.createdAt) return false
        if (create != other.create) return false
        if (id != other.id) return false
        if (user != other.user) return false
        if (likes != other.likes) return false
        if (commentsAmount != other.commentsAmount) return false
        if (likesAmount != other.likesAmount) return false
        if (userLike != other.userLike) return false
        return true
    }

    /**
     * Combines the same sixteen properties as equals with the multiply-by-31 scheme, so equal
     * objects hash alike. The nullable hashCode() calls and the ?: 0 branches both give 0 for
     * null.
     */
    override fun hashCode(): Int {
        var result = isLocked.hashCode()
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (openedAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (itemsCount.hashCode())
        result = 31 * result + (userId.hashCode())
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (create?.hashCode() ?: 0)
        result = 31 * result + (id.hashCode())
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + likes.hashCode()
        result = 31 * result + commentsAmount
        result = 31 * result + (likesAmount.hashCode())
        result = 31 * result + (userLike?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeedDataItem(isLocked=$isLocked, country=$country, openedAt=$openedAt, updatedAt=$updatedAt, itemsCount=$itemsCount, userId=$userId, name=$name, description=$description, createdAt=$createdAt, create=$create, id=$id, user=$user, likes=$likes, commentsAmount=$commentsAmount, likesAmount=$likesAmount, userLike=$userLike)"
    }

}
