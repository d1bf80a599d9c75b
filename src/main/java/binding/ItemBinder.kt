/*
 * Copies card data into the product itself, so the caller must pass the card the product came
 * from.
 */
package binding

import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItem

/**
 * Transfers the feed card's data into a product before it is opened: the collection owner's id,
 * the ids of the collection's products and the product's place among them.
 */
object ItemBinder {

    fun bind(product: FeedItem, card: FeedDataItem) {
        product.userId = card.userId ?: 0
        product.productsId = card.getItemIds()
        // indexOf compares with equals; a product that is not in card.items gets -1.
        product.position = card.items.indexOf(product)
        // The collection the product sits in, as the product screen sends it back when it takes the
        // product out.
        product.pivot?.title = card.name ?: ""
        product.pivot?.description = card.description ?: ""
        // isLocked 1 gives isOpen 0; any other value, null included, gives 1. With a null pivot,
        // all three lines are skipped.
        product.pivot?.isOpen = if (card.isLocked == 1) 0 else 1
    }
}
