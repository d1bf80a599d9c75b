/*
 * A Gson model of one like that also parcels itself, so the likes of a CommentDataItem can be
 * written with writeTypedList.
 */
package com.prinotix.smartcart.data.repositories.likes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One like: its id and the user who gave it.
 */
data class LikeItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("user") val user: User? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps a null id null across the round trip.
        dest.writeValue(id)
        dest.writeParcelable(user, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LikeItem> = object : Parcelable.Creator<LikeItem> {
            // Reads in write order: the id, then the nested User, which may come back null.
            override fun createFromParcel(parcel: Parcel) = LikeItem(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readParcelable(User::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<LikeItem>(size)
        }
    }
}
