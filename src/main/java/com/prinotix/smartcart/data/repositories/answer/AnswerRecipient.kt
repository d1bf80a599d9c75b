/*
 * Holds the recipient's id and user name and parcels them as an int followed by a string. It also
 * provides a display form of the name cut at the first "@".
 */
package com.prinotix.smartcart.data.repositories.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AnswerRecipient(
    @SerializedName("id") val id: Int,
    @SerializedName("user_name") private val userName: String
) : Parcelable {

    // Part of the user name before the first "@", or the whole name if there is none
    fun getNameWithoutDomain() = if (userName.contains("@")) {
        // For example, "ann@host" becomes "ann".
        userName.substring(0, userName.indexOf("@"))
    } else userName

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerRecipient> = object : Parcelable.Creator<AnswerRecipient> {
            // Reads the id before the name, matching writeToParcel; the !! throws if the name
            // string comes back null.
            override fun createFromParcel(parcel: Parcel) = AnswerRecipient(
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<AnswerRecipient>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(userName)
    }
}
