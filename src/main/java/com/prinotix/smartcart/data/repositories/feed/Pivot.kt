/*
 * Holds a collection-to-item link that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Each nullable id is written as a presence flag followed by its
 * value, and the parcel constructor reads them back in that same order.
 */
package com.prinotix.smartcart.data.repositories.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Pivot(
    @SerializedName("collection_id")
    var collectionId: Int?,
    @SerializedName("sa_items_id")
    val saItemsId: Int?
) : Parcelable {
    /**
     * isOpen, title and description are not written to the parcel, so a copy restored from a
     * parcel starts with their defaults.
     */
    var isOpen: Int = 0
    var title: String = ""
    var description: String = ""

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (collectionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(collectionId!!)
        }
        if (saItemsId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saItemsId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pivot> {
        override fun createFromParcel(parcel: Parcel): Pivot {
            return Pivot(parcel)
        }

        override fun newArray(size: Int): Array<Pivot?> {
            return arrayOfNulls(size)
        }
    }
}
