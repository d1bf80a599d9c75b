package auth2

import com.google.gson.annotations.SerializedName

/**
 * Answer to an account confirmation: the confirmation token and the user's id, which the next
 * social sign-in sends.
 */
data class ConfirmPasswordResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("user_id") val userId: String? = null
)
