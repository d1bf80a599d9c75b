/*
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps the
 * defaults for keys the JSON lacks. The class also parcels itself, which lets a comment travel
 * inside AnswerOpenData.
 */
package com.prinotix.smartcart.data.repositories.comments

import android.os.Parcel
import android.os.Parcelable
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.likes.User
import com.google.gson.annotations.SerializedName

/**
 * A comment on a collection; its answers are loaded apart.
 */
data class CommentDataItem(
    @SerializedName("likes_count") var likesCount: Int = 0,
    @SerializedName("is_updated") val isUpdated: Boolean = false,
    @SerializedName("answers_count") val answersCount: Int? = null,
    @SerializedName("auth_user_like") var authUserLike: AuthUserLike? = null,
    @SerializedName("created_at") val createdAt: CreatedAt? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("user") val user: User? = null,
    @SerializedName("likes") val likes: List<LikeItem> = emptyList()
) : Parcelable {

    /**
     * The read order in createFromParcel mirrors this write order exactly; a new field must go in
     * at the same place in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(likesCount)
        // Written as 1 or 0 and read back as readInt() != 0.
        dest.writeInt(if (isUpdated) 1 else 0)
        // writeValue, not writeInt, keeps a null count null after the round trip.
        dest.writeValue(answersCount)
        // Nested parcelables may be null; readParcelable then gives null back.
        dest.writeParcelable(authUserLike, flags)
        dest.writeParcelable(createdAt, flags)
        dest.writeValue(id)
        dest.writeString(text)
        dest.writeParcelable(user, flags)
        // Each LikeItem writes itself; reading uses LikeItem.CREATOR, and a null list comes back
        // empty.
        dest.writeTypedList(likes)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentDataItem> = object : Parcelable.Creator<CommentDataItem> {
            override fun createFromParcel(parcel: Parcel) = CommentDataItem(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readParcelable(AuthUserLike::class.java.classLoader),
                parcel.readParcelable(CreatedAt::class.java.classLoader),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readParcelable(User::class.java.classLoader),
                parcel.createTypedArrayList(LikeItem.CREATOR) ?: emptyList()
            )

            override fun newArray(size: Int) = arrayOfNulls<CommentDataItem>(size)
        }
    }
}
