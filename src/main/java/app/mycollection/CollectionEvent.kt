/*
 * Declares every action the collection screen can raise as a sealed set of classes that only hold
 * that action's inputs, so a when over CollectionEvent can cover each case without an else branch.
 */
package app.mycollection

import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import androidx.navigation.NavController

sealed class CollectionEvent {
    class OpenCollection(val collectionId:String,
                         val navController: NavController
    ) : CollectionEvent()
    /**
     * Holds the new title, description and open flag together with the item they apply to.
     */
    class EditCollection(val title:String,
                         val desc:String,
                         val isOpen:Boolean,
                         val myCollectionDataItem: MyCollectionDataItem
    ) : CollectionEvent()
    class RemoveCollectionItem(val myCollectionDataItem: MyCollectionDataItem
    ) : CollectionEvent()
    class SetCollectionOpen(val isOpen:Boolean,
                            val myCollectionDataItem: MyCollectionDataItem
    ) : CollectionEvent()
    class ShowCollectionItem(val myCollectionDataItem: MyCollectionDataItem
    ) : CollectionEvent()
    class OpenProductInCollection(val productId:String,
                                  val collectionId:String,
                                  val navController: NavController
    ) : CollectionEvent()
    /**
     * Unlike the open events, ids here are Int, so a String collection id must be converted before
     * building this or AddComment.
     */
    class SetLike(val collectionId:Int,
                  val isLiked:Boolean,
                  val likeId:Int
    ) : CollectionEvent()

    class AddComment(val collectionId:Int,
                  val comment:String
    ) : CollectionEvent()
}
