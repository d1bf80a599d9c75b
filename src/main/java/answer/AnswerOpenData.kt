/*
 * Parcelable arguments of the Answer screen, written field by field so they can be put in a
 * Bundle.
 */
package answer

import android.os.Parcel
import android.os.Parcelable
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem

/**
 * What the Answer screen is opened with: the collection's id, the comment whose replies are shown,
 * and whether the screen opens ready to reply (true) or only to read the thread (false).
 */
class AnswerOpenData(
    val productId: Int,
    val comment: CommentDataItem,
    var isReply: Boolean
) : Parcelable {

    /** Set while a reply is on its way; the view model clears it as it sends. */
    var isSending: Boolean = false

    override fun describeContents() = 0

    /**
     * Writes productId, comment and isReply only; isSending is left out, so a copy read back
     * always starts with it false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(productId)
        dest.writeParcelable(comment, flags)
        dest.writeInt(if (isReply) 1 else 0)
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android looks up to rebuild
     * the object.
     */
    companion object CREATOR : Parcelable.Creator<AnswerOpenData> {
        /**
         * Reads in write order; comment is a non-null type when written, so the !! holds for
         * parcels this class wrote.
         */
        override fun createFromParcel(parcel: Parcel) = AnswerOpenData(
            parcel.readInt(),
            parcel.readParcelable(CommentDataItem::class.java.classLoader)!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<AnswerOpenData>(size)
    }
}
