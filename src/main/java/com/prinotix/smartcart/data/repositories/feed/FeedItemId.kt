/*
 * Wraps one like id and parcels it as a plain int.
 */
package com.prinotix.smartcart.data.repositories.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The id of the signed-in user's like on a collection (null when not liked); unliking sends it.
 */
data class FeedItemId(@SerializedName("id") val id: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id is a non-null Int, so a bare writeInt works, and the readInt in CREATOR pairs with
        // it.
        dest.writeInt(id)
    }

    /**
     * Holds no file descriptors, hence 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedItemId> = object : Parcelable.Creator<FeedItemId> {
            override fun createFromParcel(parcel: Parcel) = FeedItemId(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<FeedItemId>(size)
        }
    }
}
