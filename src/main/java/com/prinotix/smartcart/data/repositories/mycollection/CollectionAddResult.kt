/*
 * Holds a type string, update and delete flags and a collection id and name, and writes them to an
 * Android Parcel and back; writeToParcel and the creator must keep the same field order.
 */
package com.prinotix.smartcart.data.repositories.mycollection

import android.os.Parcel
import android.os.Parcelable

class CollectionAddResult(
        val addedType: String,
        private val isUpdate: Boolean,
        val collectionDelete: Boolean = false,
        val collectionId: String = "",
        val collectionName: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addedType)
        // Booleans go into the Parcel as 1 or 0, and the creator turns any nonzero int back into
        // true.
        dest.writeInt(if (isUpdate) 1 else 0)
        dest.writeInt(if (collectionDelete) 1 else 0)
        dest.writeString(collectionId)
        dest.writeString(collectionName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionAddResult> = CollectionAddResultCreator()
    }

    class CollectionAddResultCreator : Parcelable.Creator<CollectionAddResult> {
        override fun createFromParcel(parcel: Parcel): CollectionAddResult {
            // The !! holds because writeToParcel writes only non-null Strings; a Parcel holding
            // null at this position throws.
            val addedType = parcel.readString()!!
            val isUpdate = parcel.readInt() != 0
            val collectionDelete = parcel.readInt() != 0
            val collectionId = parcel.readString()!!
            val collectionName = parcel.readString()!!

            return CollectionAddResult(addedType, isUpdate, collectionDelete, collectionId, collectionName)
        }

        override fun newArray(size: Int): Array<CollectionAddResult?> {
            return arrayOfNulls(size)
        }

    }
}
