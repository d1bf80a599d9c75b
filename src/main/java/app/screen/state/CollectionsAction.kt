package app.screen.state

import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import l2.NavController

/**
 * Actions from the collections screen. Comment and Like carry the item's list position next to its
 * id.
 */
sealed class CollectionsAction {
    class Open(val collectionsOpenData: CollectionItem) : CollectionsAction()
    object Back : CollectionsAction()
    class Comment(
        val collectionId: Int, val comment: String, val itemIndex: Int, val navController: NavController
    ) : CollectionsAction()

    /**
     * likeId is a separate field from collectionId. isLiked gives the state to apply.
     */
    class Like(
        val collectionId: Int, val isLiked: Boolean, val index: Int, val likeId: Int, val navController: NavController
    ) : CollectionsAction()

    class Create(
        val title: String, val desc: String, val isOpen: Boolean, val userCollectionData: UserCollectionData
    ) : CollectionsAction()

    class Share(val userCollectionData: UserCollectionData) : CollectionsAction()
    class Profile(val userId: String) : CollectionsAction()
}
