/*
 * Lists the requests the profile screen sends to its view model. Object entries carry nothing, and
 * the classes carry the input their request needs. SaveSocial also carries the screen's
 * NavController, so handling it can move between screens. DeleteSocial names a link by provider
 * and link text.
 */
package contract

import android.net.Uri
import androidx.navigation.NavController
import com.prinotix.smartcart.data.repositories.collections.UserProfile

/** What the profile screen asks its view model to do. */
sealed class ProfileEvent {

    class InitScreen(val userInformation: UserProfile) : ProfileEvent()

    object LoadUserInfo : ProfileEvent()

    object LoadAdFox : ProfileEvent()

    class UploadImage(val uri: Uri) : ProfileEvent()

    /** name is "First Last". */
    class UpdateName(val name: String) : ProfileEvent()

    class UpdateDescription(val description: String) : ProfileEvent()

    object AddSocial : ProfileEvent()

    /** Clears the add-link form's message. */
    object AddSocialStart : ProfileEvent()

    class SaveSocial(val socialLink: String, val navController: NavController) : ProfileEvent()

    class DeleteSocial(val provider: String, val socialLink: String) : ProfileEvent()

    object Exit : ProfileEvent()
}
