/*
 * Reads the start link once, at construction, from its path segments: the first names the kind of
 * link, the second the id. Every field is fixed from then on. Only the field that fits
 * startDestination is non-null.
 */
package deeplink

import android.net.Uri
import com.prinotix.smartcart.data.repositories.collections.CollectionItem

/**
 * What the app starts on, read from the link HavActivity was opened with: a collection link
 * (…/collection/<id>) starts on Collections, an author link (…/author/<id>) on Author, any other
 * link (a product shared from another app) on AddProduct, and no link on the feed.
 */
class DeepLinkArgs(data: Uri? = null) {

    private val segments = data?.pathSegments.orEmpty()
    private val id = segments.getOrNull(1)

    /**
     * For example, the path collection/42 gives segments [collection, 42] and id 42, so the start
     * is Collections. A path of only collection has no id and goes to AddProduct.
     */
    val startDestination: String = when {
        data == null -> "Feed"
        // Checking id first means there are at least two segments, so segments[0] always exists
        // here.
        id != null && segments[0] == "collection" -> "Collections"
        id != null && segments[0] == "author" -> "Author"
        else -> "AddProduct"
    }

    /** The link names the collection only; its owner is not part of it. */
    val collectionItem: CollectionItem? =
        if (startDestination == "Collections") CollectionItem(userId = "", collectionId = id!!) else null

    val authorId: String? = if (startDestination == "Author") id else null

    val productsByUri: String? = if (startDestination == "AddProduct") data.toString() else null
}
