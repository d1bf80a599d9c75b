/*
 * Lists the states of the profile screen. Init and Exit carry nothing, and ShowMessage carries one
 * UiMessage. Only LoadedState carries profile data, and its nullable fields let it be built with
 * any subset of them. Its identity equality means no two LoadedState objects ever compare equal.
 */
package contract

import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import models.UiMessage

/**
 * What the profile screen shows: the loader until the first load answers, the profile, the form
 * that adds a social link, or nothing once the user has signed out.
 */
sealed class ProfileEffect {

    object Init : ProfileEffect()

    /** avatarImage is the picture to show: the server's photo, or the one just picked. */
    data class LoadedState(
        val userInformation: UserProfile? = null,
        val avatarImage: String? = null,
        val profile: ProfileResponse? = null,
        val error: String? = null,
    ) : ProfileEffect() {
        // Every new state is shown, even one equal to the last: the profile it holds changes in
        // place (a link added or removed).
        override fun equals(other: Any?) = this === other

        /**
         * Matches the identity-based equals: two states are equal only when they are the same
         * object, so the hash must come from that object too.
         */
        override fun hashCode() = System.identityHashCode(this)
    }

    data class ShowMessage(val message: UiMessage = UiMessage(false, "")) : ProfileEffect()

    object Exit : ProfileEffect()
}
