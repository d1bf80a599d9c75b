/*
 * Models a user read from JSON with Gson, passed between Android components as a Parcelable, with
 * displayName cutting the stored name at its first "@". Parceling writes the fields in a fixed
 * order that CREATOR reads back in the same order.
 */
package com.prinotix.smartcart.data.repositories.likes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Data Class for serialization users */
data class User(
    @SerializedName("user_name") private val userName: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("is_subscribed") var isSubscribed: Boolean = false,
) : Parcelable {
    /**
     * Возвращаем имя пользователя без символа "@" и всего, что идет после него
     *
     * @return имя пользователя
     */
    val displayName: String
        get() = if (userName == null) "" else if (userName.contains("@")) {
            // indexOf finds the first "@", so "user@host" becomes "user" and "@x" becomes an empty
            // name.
            val atIndex = userName.indexOf("@")
            userName.substring(0, atIndex)
        } else {
            // A null userName gives an empty name before this point.
            userName
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        // writeValue keeps a null id, which writeInt could not do, and createFromParcel reads it
        // back with readValue and casts it to Int?.
        dest.writeValue(id)
        dest.writeString(photoUrl)
        // The flag is written as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isSubscribed) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            // The arguments follow the write order in writeToParcel (name, id, photo URL,
            // subscription flag), so changing one side means changing the other.
            override fun createFromParcel(parcel: Parcel) = User(
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<User>(size)
        }
    }
}
