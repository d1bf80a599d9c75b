/*
 * Carries a user and collection id, plus an optional product to open and a comment-focus flag,
 * between Android components as a Parcelable. writeToParcel writes five values in a fixed order,
 * and CollectionItemCreator reads them back in that same order. The static CREATOR field is where
 * the framework finds the creator.
 */
package com.prinotix.smartcart.data.repositories.collections

import android.os.Parcel
import android.os.Parcelable

class CollectionItem(
    val userId: String,
    val collectionId: String,
    val openProduct: Boolean = false,
    val productId: String = "",
    val isFocusComment: Boolean = false
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(collectionId)
        // Booleans travel as 1 or 0, and any nonzero int is read back as true.
        dest.writeInt(if (openProduct) 1 else 0)
        dest.writeString(productId)
        dest.writeInt(if (isFocusComment) 1 else 0)
    }

    class CollectionItemCreator : Parcelable.Creator<CollectionItem> {
        override fun createFromParcel(parcel: Parcel): CollectionItem {
            // The reads must follow writeToParcel's order exactly, or every later field shifts.
            return CollectionItem(
                parcel.readString(),
                parcel.readString(),
                openProduct = parcel.readInt() != 0,
                productId = parcel.readString(),
                isFocusComment = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CollectionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CollectionItemCreator()
    }

}
