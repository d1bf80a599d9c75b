/*
 * Models what the collection screen shows as one of four states: loading, error, content, or one
 * item's detail.
 */
package app.mycollection

import com.prinotix.smartcart.data.repositories.mycollection.MyCollectionRepository
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import app.ui.product.DialogVisibility

sealed class CollectionScreenState{
    object LoadingState: CollectionScreenState()
    object ErrorState: CollectionScreenState()
    /**
     * Built with no arguments, content shows the dialog and holds a default-constructed item.
     */
    class ContentState(val pageContent: DialogVisibility = DialogVisibility.Show,
            val myCollectionDataItem: MyCollectionDataItem = MyCollectionDataItem()
            ): CollectionScreenState()
    class ItemDetailState(val myCollectionDataItem: MyCollectionDataItem,
                            val myCollectionRepository: MyCollectionRepository
    ): CollectionScreenState()

}
