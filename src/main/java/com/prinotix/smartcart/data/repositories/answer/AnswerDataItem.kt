/*
 * Holds one answer parsed by Gson from JSON keys and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order. Each nullable field is preceded by an int flag, 0 for null and 1 for present. The boolean
 * is written as 0 or 1, text as a plain string, and likes as a count followed by each item.
 * likesCount and authUserLike are mutable, so they can change after parsing.
 */
package com.prinotix.smartcart.data.repositories.answer

import android.os.Parcel
import android.os.Parcelable
import com.prinotix.smartcart.data.repositories.comments.AuthUserLike
import com.prinotix.smartcart.data.repositories.comments.CreatedAt
import com.prinotix.smartcart.data.repositories.likes.User
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.google.gson.annotations.SerializedName

data class AnswerDataItem(

    @SerializedName("likes_count") var likesCount: Int? = null,
    @SerializedName("is_updated") val isUpdated: Boolean = false,
    @SerializedName("answers_count") val answersCount: Int? = null,
    @SerializedName("auth_user_like") var authUserLike: AuthUserLike? = null,
    @SerializedName("created_at") val createdAt: CreatedAt? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("user") val user: User? = null,
    @SerializedName("recipient") val recipient: AnswerRecipient? = null,
    @SerializedName("likes") val likes: List<LikeItem> = emptyList()

) : Parcelable {

    /**
     * True whenever authUserLike is set, regardless of likesCount or the likes list.
     */
    fun hasAuthUserLike() = authUserLike != null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerDataItem> = object : Parcelable.Creator<AnswerDataItem> {
            // Reads mirror writeToParcel exactly. For example, a likesCount of 5 arrives as 1 then
            // 5, while null arrives as a single 0 and the value read is skipped.
            override fun createFromParcel(parcel: Parcel) =
                AnswerDataItem(
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.readInt() != 0,
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.run { if (readInt() == 0) null else AuthUserLike.CREATOR.createFromParcel(parcel) },
                parcel.run { if (readInt() == 0) null else CreatedAt.CREATOR.createFromParcel(parcel) },
                parcel.run { if (readInt() == 0) null else readInt() },
                parcel.readString(),
                parcel.run { if (readInt() == 0) null else User.CREATOR.createFromParcel(parcel) },
                parcel.run { if (readInt() == 0) null else AnswerRecipient.CREATOR.createFromParcel(parcel) },
                parcel.run {
                    // Uses the size written first by writeToParcel to build that many LikeItems in
                    // order; a size of 0 gives an empty list.
                    MutableList(readInt()) { LikeItem.CREATOR.createFromParcel(parcel) }
                }
            )
            override fun newArray(size: Int) = arrayOfNulls<AnswerDataItem>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        val likesCount = likesCount
        if (likesCount == null) writeInt(0) else {
            writeInt(1)
            writeInt(likesCount)
        }
        // Read back with readInt() != 0, so any nonzero value becomes true.
        writeInt(if (isUpdated) 1 else 0)
        if (answersCount == null) writeInt(0) else {
            writeInt(1)
            writeInt(answersCount)
        }
        val authUserLike = authUserLike
        if (authUserLike == null) writeInt(0) else {
            writeInt(1)
            authUserLike.writeToParcel(dest, flags)
        }
        if (createdAt == null) writeInt(0) else {
            writeInt(1)
            createdAt.writeToParcel(dest, flags)
        }
        if (id == null) writeInt(0) else {
            writeInt(1)
            writeInt(id)
        }
        // No flag is needed because Parcel.writeString accepts null and readString returns it.
        writeString(text)
        if (user == null) writeInt(0) else {
            writeInt(1)
            user.writeToParcel(dest, flags)
        }
        if (recipient == null) writeInt(0) else {
            writeInt(1)
            recipient.writeToParcel(dest, flags)
        }
        // The size must come before the items so the reader knows how many to create.
        writeInt(likes.size)
        likes.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
