/*
 * A Gson model and a Parcelable in one, so it can travel inside a parcelled CommentDataItem.
 */
package com.prinotix.smartcart.data.repositories.comments

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's like on a comment or answer: its id, which unliking sends.
 */
data class AuthUserLike(@SerializedName("id") val id: Int? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags the type, so a null id comes back as null, not 0, through the readValue
        // below.
        dest.writeValue(id)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposes CREATOR as a plain static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AuthUserLike> = object : Parcelable.Creator<AuthUserLike> {
            override fun createFromParcel(parcel: Parcel) =
                AuthUserLike(parcel.readValue(Int::class.java.classLoader) as Int?)

            override fun newArray(size: Int) = arrayOfNulls<AuthUserLike>(size)
        }
    }
}
