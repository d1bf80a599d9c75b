package user

import com.prinotix.smartcart.data.repositories.collections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import content.ContentType
import theme.AppTheme
import ui.Dimension
import util.CollectionUtils

/**
 * Screen state for the collections screen; Loading and Error hold no data.
 */
sealed class CollectionsState {
    /**
     * Every field has a default, so Loaded() alone gives an empty list, a default profile and a
     * Loading content type.
     */
    class Loaded(
        val profileState: ProfileAttributeState = ProfileAttributeState(
            true,
            Dimension.of(100),
            AppTheme.current().profileAttribute()
        ),
        val collectionsList: List<MyCollectionDataItem> = CollectionUtils.emptyList(),
        val userInformation: UserProfile = UserProfile(),
        val contentType: ContentType = ContentType.Loading
    ) : CollectionsState()

    object Loading : CollectionsState()
    object Error : CollectionsState()
}
