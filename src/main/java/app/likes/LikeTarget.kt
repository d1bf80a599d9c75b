/*
 * Carries a LikeType plus collection, comment and answer ids across a Parcel. writeToParcel writes
 * the type name and then the three ids, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package app.likes

import android.os.Parcel
import android.os.Parcelable

class LikeTarget : Parcelable {
    val type: LikeType
    val collectionId: Int
    val commentId: Int
    val answerId: Int

    /**
     * commentId and answerId default to 0 when omitted.
     */
    constructor(
        type: LikeType,
        collectionId: Int,
        commentId: Int = 0,
        answerId: Int = 0,
    ) {
        this.type = type
        this.collectionId = collectionId
        this.commentId = commentId
        this.answerId = answerId
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The type is stored by enum name. On read, a null string fails the !! and an unknown name
        // makes valueOf throw.
        dest.writeString(type.name)
        dest.writeInt(collectionId)
        dest.writeInt(commentId)
        dest.writeInt(answerId)
    }

    companion object CREATOR : Parcelable.Creator<LikeTarget> {
        override fun createFromParcel(parcel: Parcel): LikeTarget {
            return LikeTarget(
                LikeType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LikeTarget?> {
            return arrayOfNulls(size)
        }
    }

}
