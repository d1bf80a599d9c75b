/*
 * Defines the closed set of events the collections screen can emit; because CollectionsEvent is
 * sealed, a when over it can cover every case without an else branch.
 */
package app.screen.state

import androidx.navigation.NavController
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData

/**
 * Events from the collections screen. CommentSend and CollectionLike carry the item's list position
 * next to its id.
 */
sealed class CollectionsEvent {
    class LoadCollections(val params: CollectionItem) : CollectionsEvent()
    /**
     * A singleton, so it carries no data and every CancelClick is the same instance.
     */
    object CancelClick : CollectionsEvent()
    class CommentSend(
        val collectionId: Int, val text: String, val position: Int, val navController: NavController
    ) : CollectionsEvent()

    /**
     * Plain class, not data class, so two events with equal fields are still unequal.
     */
    class CollectionLike(
        val collectionId: Int, val isLiked: Boolean, val position: Int, val likeId: Int, val navController: NavController
    ) : CollectionsEvent()

    class ReadyClick(
        val name: String, val description: String, val isPublic: Boolean, val collection: UserCollectionData
    ) : CollectionsEvent()

    class OpenSaveView(val collection: UserCollectionData) : CollectionsEvent()
    class SubscribeClick(val authorId: String) : CollectionsEvent()
}
