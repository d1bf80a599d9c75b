/*
 * Carries the type and id used to open help, and lets them be passed between Android components as
 * a Parcelable.
 */
package help

import android.os.Parcel
import android.os.Parcelable

class HelpOpenData(
    val type: String = "Main",
    val id: String = "14"
) : Parcelable {

    /**
     * Writes type and then id, and createFromParcel reads them back in the same order; changing
     * either order swaps the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HelpOpenData> {
        override fun createFromParcel(parcel: Parcel): HelpOpenData {
            // The !! calls throw if the parcel returns null for either string.
            return HelpOpenData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HelpOpenData?> {
            return arrayOfNulls(size)
        }
    }
}
