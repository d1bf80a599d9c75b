/*
 * Describes one social link of a user. Gson reads it from JSON, and it is passed between Android
 * components as a Parcelable. writeToParcel writes the user id, provider and link in that order,
 * and UserSocialLinkCreator reads them back in the same order. The @JvmField CREATOR exposes the
 * creator as the static field the framework looks up.
 */
package com.prinotix.smartcart.data.repositories.collections

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserSocialLink(
    @SerializedName("user_id")
    private val userId: Int,
    @SerializedName("provider")
    val provider: String,
    @SerializedName("social_link")
    val socialLink: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(provider)
        dest.writeString(socialLink)
    }

    class UserSocialLinkCreator : Parcelable.Creator<UserSocialLink> {
        override fun createFromParcel(parcel: Parcel): UserSocialLink {
            // The argument order must match the write order: an int first, then the two strings.
            return UserSocialLink(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserSocialLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = UserSocialLinkCreator()
    }

}
