/*
 * Models one collection parsed by Gson under JSON field names, with likes, comments, counters and
 * product items, plus helpers for the description, likers' photo URLs and the current-user like.
 * Equality, hashing and toString are hand-written over the fourteen constructor properties. The
 * item writes itself to an Android Parcel, and the nested creator rebuilds it by reading the same
 * fields in the same order.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import androidx.compose.runtime.mutableStateListOf
import android.os.Parcel
import android.os.Parcelable
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor.
 */
class MyCollectionDataItem(
        @SerializedName("is_locked")
        var isLocked: Int? = 0,

        @SerializedName("country")
        val country: String? = null,

        @SerializedName("opened_at")
        val openedAt: String? = null,

        @SerializedName("updated_at")
        val updatedAt: String? = null,

        @SerializedName("user_id")
        val userId: Int? = null,

        @SerializedName("name")
        var name: String? = "",

        @SerializedName("created_at")
        val createdAt: String? = null,

        @SerializedName("description")
        var description: String? = "",

        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("likes")
        val likes: MutableList<LikeItem> = emptyList<LikeItem>().toMutableList(),

        @SerializedName("comments_count")
        var commentsAmount: Int = 0,

        @SerializedName("likes_count")
        var likesAmount: Int? = 0,

        @SerializedName("auth_user_like")
        var userLike: FeedItemId? = null,

        @SerializedName("comments")
        val commentDataItems: MutableList<CommentDataItem> = mutableStateListOf()
) : Parcelable {

    /**
     * Gson fills this from items, but because it is declared in the body it is absent from equals,
     * hashCode, toString and the Parcel.
     */
    @SerializedName(value = "items")
    var items: List<MyProductDataItem> = emptyList<MyProductDataItem>().toMutableList()

    /**
     * Starts as collection for every instance; it has no SerializedName, so Gson matches it by the
     * field name type.
     */
    var type = "collection"

    fun getDescriptionOrEmpty(): String {
        description?.let {
            return it
        }
        return ""
    }

    /**
     * Collects the photo URL of each like's user in like order, skipping likes whose user or
     * photoUrl is null; no likes gives an empty list.
     */
    fun getLikerNames(): List<String> {
        val names = emptyList<String>().toMutableList()

        for (likeItem in likes) {
            likeItem.user?.photoUrl?.let {
                names.add(it)
            }
        }

        return names
    }

    /**
     * True only when the response carried an auth_user_like object.
     */
    fun hasUserLike() = userLike != null

    override fun describeContents() = 0

    /**
     * Compares the same fourteen constructor properties that hashCode uses, so equal items hash
     * alike; items and type are ignored, and lists are compared with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyCollectionDataItem) return false

        if (isLocked != other.isLocked) return false
        if (country != other.country) return false
        if (openedAt != other.openedAt) return false
        if (updatedAt != other.updatedAt) return false
        if (userId != other.userId) return false
        if (name != other.name) return false
        if (createdAt != other.createdAt) return false
        if (description != other.description) return false
        if (id != other.id) return false
        if (likes != other.likes) return false
        if (commentsAmount != other.commentsAmount) return false
        if (likesAmount != other.likesAmount) return false
        if (userLike != other.userLike) return false
        if (commentDataItems != other.commentDataItems) return false

        return true
    }

    /**
     * Folds in each property with the 31 multiplier, a null counting as 0: isLocked 1 followed by
     * a null country gives 31 * 1 + 0 = 31. The hash changes when a var property is reassigned.
     */
    override fun hashCode(): Int {
        var result = isLocked?.hashCode() ?: 0
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (openedAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + likes.hashCode()
        result = 31 * result + commentsAmount
        result = 31 * result + (likesAmount?.hashCode() ?: 0)
        result = 31 * result + (userLike?.hashCode() ?: 0)
        result = 31 * result + commentDataItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyCollectionDataItem(isLocked=$isLocked, country=$country, openedAt=$openedAt, updatedAt=$updatedAt, userId=$userId, name=$name, createdAt=$createdAt, description=$description, id=$id, likes=$likes, commentsAmount=$commentsAmount, likesAmount=$likesAmount, userLike=$userLike, commentDataItems=$commentDataItems)"
    }

    /**
     * The order here must match createFromParcel exactly. Nullable Ints are written as a 0 flag
     * alone or as a 1 flag followed by the value, so id 5 writes 1, 5 and a null id writes 0.
     * Strings go in directly because writeString accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (isLocked == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because isLocked is a var and cannot be smart-cast; userId below is
            // a val and can be.
            dest.writeInt(isLocked!!)
        }
        dest.writeString(country)
        dest.writeString(openedAt)
        dest.writeString(updatedAt)
        if (userId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(userId)
        }
        dest.writeString(name)
        dest.writeString(createdAt)
        dest.writeString(description)
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        // Lists are written as their size followed by each element's own parcel form, which the
        // creator reads back with the element type's CREATOR.
        dest.writeInt(likes.size)
        for (i in likes) {
            i.writeToParcel(dest, flags)
        }
        dest.writeInt(commentsAmount)
        if (likesAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(likesAmount!!)
        }
        if (userLike == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userLike?.writeToParcel(dest, flags)
        }
        dest.writeInt(commentDataItems.size)
        for (i in commentDataItems) {
            i.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyCollectionDataItem> = MyCollectionDataItemCreator()
    }

    class MyCollectionDataItemCreator : Parcelable.Creator<MyCollectionDataItem> {
        override fun createFromParcel(parcel: Parcel): MyCollectionDataItem {
            // The flag is read first, and the value int is read only when the flag is nonzero,
            // mirroring writeToParcel.
            val isLocked = if (parcel.readInt() == 0) null else parcel.readInt()
            val country = parcel.readString()
            val openedAt = parcel.readString()
            val updatedAt = parcel.readString()
            val userId = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()
            val createdAt = parcel.readString()
            val description = parcel.readString()
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val count = parcel.readInt()
            // The count read just above sets both the list capacity and how many LikeItems are
            // read.
            val products = ArrayList<LikeItem>(count)
            for (i in 0 until count) {
                products.add(LikeItem.CREATOR.createFromParcel(parcel))
            }
            val commentsAmount = parcel.readInt()
            val likesAmount = if (parcel.readInt() == 0) null else parcel.readInt()
            val userLike = if (parcel.readInt() == 0) null else FeedItemId.CREATOR.createFromParcel(parcel)
            val count1 = parcel.readInt()
            val comments = ArrayList<CommentDataItem>(count1)
            for (i in 0 until count1) {
                comments.add(CommentDataItem.CREATOR.createFromParcel(parcel))
            }

            // items and type are not restored, so a rebuilt copy has empty items and type
            // collection. commentDataItems also becomes a plain ArrayList rather than the Compose
            // snapshot list, so Compose does not observe changes to it.
            return MyCollectionDataItem(isLocked = isLocked, country = country, openedAt = openedAt,
                    updatedAt = updatedAt, userId = userId, name = name, createdAt = createdAt,
                    description = description, id = id, likes = products, commentsAmount = commentsAmount,
                    likesAmount = likesAmount, userLike = userLike, commentDataItems = comments)
        }

        override fun newArray(size: Int): Array<MyCollectionDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
