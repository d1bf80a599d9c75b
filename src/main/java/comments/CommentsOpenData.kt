/*
 * Carries the data the Comments screen is opened with across a Parcel. writeToParcel writes the
 * Int and then the four strings, and CREATOR reads them back in the same order. The two must
 * change together, or fields shift into one another.
 */
package comments

import android.os.Parcel
import android.os.Parcelable

/**
 * What the Comments screen is opened with: the collection's id, name and description and its
 * author's name and photo. Parcel layout follows the constructor order.
 */
class CommentsOpenData(
    val id: Int,
    val name: String,
    val description: String,
    val userName: String,
    val photoUrl: String
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(userName)
        dest.writeString(photoUrl)
    }

    companion object CREATOR : Parcelable.Creator<CommentsOpenData> {
        /**
         * A string that reads back as null becomes "", so every field of the rebuilt object is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): CommentsOpenData {
            return CommentsOpenData(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<CommentsOpenData?> {
            return arrayOfNulls(size)
        }
    }
}
