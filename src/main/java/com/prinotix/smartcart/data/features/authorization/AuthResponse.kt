/*
 * Holds the server's reply to a sign-in or social login as Gson reads it from the JSON keys in the
 * annotations, and lets it pass between Android components as a Parcelable. writeToParcel and
 * AuthResponseCreator.createFromParcel must handle the fields in exactly the same order, because a
 * Parcel carries no field names. The nested SocialTokenData is written as an optional block: an
 * outer 0/1 flag, followed by its own marker int when data is present. A copy read back from a
 * parcel has social_token set to null.
 */
package com.prinotix.smartcart.data.features.authorization

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prinotix.smartcart.data.features.other.SocialUserProfile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Класс отвечает за обработку ответа от сервера после входа пользователя в аккаунт
 */
@Keep
class AuthResponse(
        @field:Expose @field:SerializedName("reg")
        val registration: String,
        @field:Expose @field:SerializedName("auth")
        val authentication: String,
        @field:Expose @field:SerializedName("password_recovery")
        val password_recovery: String,
        @field:Expose @field:SerializedName("token")
        val token: String,
        @field:Expose @field:SerializedName("errorReason")
        val errorReason: String?,
        @field:Expose @field:SerializedName("soc_info")
        val soc_info: SocialUserProfile,
        @field:Expose @field:SerializedName("user_id")
        val user_id: String,
        @field:Expose @field:SerializedName("email")
        val email: String,
        @field:Expose @field:SerializedName("provider")
        val provider: String,
        @field:Expose @field:SerializedName("data")
        val data: SocialTokenData?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Gson fills social_token from the JSON key "social_token", and the private setter leaves no
     * other way to set it from outside this class.
     */
    class SocialTokenData() : Parcelable {
        @Expose @SerializedName("social_token")
        var social_token: String? = null
            private set

        override fun describeContents(): Int = 0

        // Only a presence marker is written; the token itself is not parcelled
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SocialTokenData> = SocialTokenDataCreator()
        }

        class SocialTokenDataCreator : Parcelable.Creator<SocialTokenData> {
            override fun createFromParcel(parcel: Parcel): SocialTokenData {
                // Consumes the marker int so that the read position matches what writeToParcel
                // wrote; the returned object has social_token set to null.
                parcel.readInt()
                return SocialTokenData()
            }

            override fun newArray(size: Int): Array<SocialTokenData?> {
                return arrayOfNulls(size)
            }

        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(registration)
        dest.writeString(authentication)
        dest.writeString(password_recovery)
        dest.writeString(token)
        dest.writeString(errorReason)
        dest.writeSerializable(soc_info)
        dest.writeString(user_id)
        dest.writeString(email)
        dest.writeString(provider)
        // A null data writes one int, 0. A non-null data writes 1 and then its own marker 1, so
        // two ints follow the provider string.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthResponse> = AuthResponseCreator()

        const val VK = "vk"
        const val FACEBOOK = "facebook"
        const val ODNOKLASSNIKI = "odnoklassniki"
        const val GOOGLE = "google"
    }

    class AuthResponseCreator : Parcelable.Creator<AuthResponse> {
        override fun createFromParcel(parcel: Parcel): AuthResponse {
            // Reads the nine values in the order writeToParcel wrote them; swapping any two writes
            // or reads shifts every later value into the wrong field.
            return AuthResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as SocialUserProfile,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else SocialTokenData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AuthResponse?> {
            return arrayOfNulls(size)
        }
    }
}
