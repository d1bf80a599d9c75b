/*
 * Lets a user id, user name and page string be written to and rebuilt from an Android Parcel.
 */
package com.prinotix.smartcart.data.repositories.subscription

import android.os.Parcel
import android.os.Parcelable

class UserPage(
    private val userId: String,
    private val userName: String,
    private val page: String
) : Parcelable {

    fun getPageValue() = page
    fun getUserIdValue() = userId
    fun getUserNameValue() = userName

    override fun describeContents() = 0

    /**
     * Field order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(page)

    }

    class UserPageCreator : Parcelable.Creator<UserPage?> {
        override fun createFromParcel(source: Parcel): UserPage{
            // !! rejects null strings; writeToParcel only writes non-null ones.
            return UserPage(source.readString()!!,
                source.readString()!!,
                source.readString()!!)
        }

        override fun newArray(size: Int): Array<UserPage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPage?> = UserPageCreator()
    }

}
