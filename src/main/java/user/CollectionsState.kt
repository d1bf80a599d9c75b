/*
 * Holds the state of a collections screen: Loading, Error, or Loaded with profile display
 * settings, the list of collections, the user profile and a content type.
 */
package user

import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import content.ContentType
import androidx.compose.ui.unit.dp
import app.theme.AppConfig

sealed class CollectionsState {
    /**
     * Every field has a default, so Loaded() means an empty list, an empty UserProfile and
     * ContentType.Loading.
     */
    class Loaded(
        val profileState: ProfileAttributeState = ProfileAttributeState(
            true,
            100.dp,
            AppConfig.typography.h6
        ),
        val collectionsList: List<UserCollectionData> = emptyList(),
        val userInformation: UserProfile = UserProfile(),
        val contentType: ContentType = ContentType.Loading
    ) : CollectionsState()

    object Loading : CollectionsState()
    object Error : CollectionsState()
}
