/*
 * A server timestamp kept as raw strings and never parsed here; it parcels itself so a
 * CommentDataItem can carry it.
 */
package com.prinotix.smartcart.data.repositories.comments

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A server time: date ("2024-01-31 12:00:00.000000"), its time zone and the zone's type.
 */
data class CreatedAt(
    @SerializedName("date") val date: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("timezone_type") val timezoneType: Int? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeString(timezone)
        // writeValue keeps a null zone type null, where writeInt would need a number.
        dest.writeValue(timezoneType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreatedAt> = object : Parcelable.Creator<CreatedAt> {
            // Fields are read in the order they were written: date, then timezone, then type.
            override fun createFromParcel(parcel: Parcel) = CreatedAt(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?
            )

            override fun newArray(size: Int) = arrayOfNulls<CreatedAt>(size)
        }
    }
}
