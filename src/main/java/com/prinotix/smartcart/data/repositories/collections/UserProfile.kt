/*
 * Holds a user's public profile as Gson maps it and makes it Parcelable by hand so it can be
 * passed between Android components. writeToParcel and UserProfileCreator.createFromParcel must
 * handle the fields in exactly the same order and with the same types. The social links go in as a
 * count followed by each link's own parcel form. Display helpers derive names from userName,
 * firstName or email, and findSocialLink picks a link by provider.
 */
package com.prinotix.smartcart.data.repositories.collections

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserProfile(
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("facebook")
    private var facebook: String = "",
    @SerializedName("collection_subscribers_count")
    var collectionSubscribersCount: Int = 0,
    @SerializedName("last_name")
    val lastName: String = "",
    @SerializedName("google")
    private var google: String = "",
    @SerializedName("sa_collections_count")
    val saCollectionsCount: Int = 0,
    @SerializedName("odnoklassniki")
    private var odnoklassniki: String = "",
    @SerializedName("vk")
    private var vk: String = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("photo_url")
    val photoUrl: String = "",
    @SerializedName("collection_subscriptions_count")
    val collectionSubscriptionsCount: Int = 0,
    @SerializedName("first_name")
    val firstName: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("ali_user_social_info")
    val socialLinks: MutableList<UserSocialLink> = mutableListOf(),
) : Parcelable {
    /**
     * Kept outside the constructor and never written to the parcel, so a profile rebuilt from a
     * parcel always has this set to false.
     */
    var isSubscribed: Boolean = false

    /**
     * With no userName, falls back to the part of email before "@", or the whole email when it
     * has no "@".
     */
    val displayName: String
        get() {
            return if (userName.isNullOrEmpty()) {
                email.substringBefore("@")
            } else {
                userName
            }
        }

    /**
     * Same email fallback as displayName, keyed on firstName.
     */
    val displayFirstName: String
        get() {
            return if (firstName.isNullOrEmpty()) {
                email.substringBefore("@")
            } else {
                firstName
            }
        }

    /**
     * Returns the first link whose provider equals social exactly and whose socialLink holds
     * non-whitespace text. Later duplicates are ignored, and null comes back when no link
     * qualifies, including when socialLinks is empty.
     */
    fun findSocialLink(social: String): UserSocialLink? {
        for (link in socialLinks) {
            if (link.provider == social && !link.socialLink.isBlank()) return link
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here needs the matching read at the same position in
     * createFromParcel, since a Parcel carries no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        dest.writeString(facebook)
        dest.writeInt(collectionSubscribersCount)
        dest.writeString(lastName)
        dest.writeString(google)
        dest.writeInt(saCollectionsCount)
        dest.writeString(odnoklassniki)
        dest.writeString(vk)
        dest.writeString(description)
        dest.writeInt(id)
        dest.writeString(photoUrl)
        dest.writeInt(collectionSubscriptionsCount)
        dest.writeString(firstName)
        dest.writeString(email)
        // The size goes first so the reader knows how many link entries to rebuild; with no links,
        // only the 0 is written.
        dest.writeInt(socialLinks.size)
        for (socialLink in socialLinks) {
            socialLink.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = UserProfileCreator()
    }


    internal class UserProfileCreator : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            val name = parcel.readString()
            val facebook = parcel.readString()
            val collectionSubscribersCount = parcel.readInt()
            val lastName = parcel.readString()
            val google = parcel.readString()
            val saCollectionsCount = parcel.readInt()
            val odnoklassniki = parcel.readString()
            val vk = parcel.readString()
            val description = parcel.readString()
            val id = parcel.readInt()
            val photoUrl = parcel.readString()
            val collectionSubscriptionsCount = parcel.readInt()
            val firstName = parcel.readString()
            val email = parcel.readString()
            // Relies on each UserSocialLink.CREATOR call reading back exactly what that link's
            // writeToParcel wrote, so the loop stays aligned for socialLinksCount entries.
            val socialLinksCount = parcel.readInt()
            val socialLinks: MutableList<UserSocialLink> = ArrayList(socialLinksCount)
            for (i in 0 until socialLinksCount) {
                socialLinks.add(UserSocialLink.CREATOR.createFromParcel(parcel))
            }

            // Every string except description is asserted non-null here, so a parcel holding a
            // null in any of those positions makes createFromParcel throw a NullPointerException.
            return UserProfile(
                userName = name!!,
                facebook = facebook!!,
                collectionSubscribersCount = collectionSubscribersCount,
                lastName = lastName!!,
                google = google!!,
                saCollectionsCount = saCollectionsCount,
                odnoklassniki = odnoklassniki!!,
                vk = vk!!,
                description = description,
                id = id,
                photoUrl = photoUrl!!,
                collectionSubscriptionsCount = collectionSubscriptionsCount,
                firstName = firstName!!,
                email = email!!,
                socialLinks = socialLinks
            )
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}
