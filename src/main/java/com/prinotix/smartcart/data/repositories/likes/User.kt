package com.prinotix.smartcart.data.repositories.likes

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Data Class for serialization users */
@Parcelize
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
        get() = if (userName!!.contains("@")) {
            // Only the first "@" counts: "anna@mail@x" gives "anna"; a leading "@" gives an empty
            // name.
            val n0 = userName.indexOf("@")
            userName.substring(0, n0)
        } else {
            // A null userName throws before this point, at the contains check.
            userName
        }
}
