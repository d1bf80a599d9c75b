/*
 * Models a user collection as Gson maps it, with its products, likes and comments. It also exposes
 * a paged slice of the products as productItems, a Compose state list. fillProductItems seeds the
 * first 20 items, and each loadMoreItems call moves startIndex on by 20 and appends the next
 * block. The seed call must therefore come first, or items 0 to 19 are never shown.
 */
package com.prinotix.smartcart.data.repositories.collections

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.google.gson.annotations.SerializedName

data class UserCollectionData(
    @SerializedName("is_locked")
    private val isLocked: Int? = null,
    @SerializedName("country")
    private val country: String? = null,
    @SerializedName("opened_at")
    private val openedAt: String? = null,
    @SerializedName("updated_at")
    private val updatedAt: String? = null,
    @SerializedName("items_count")
    private val itemsCount: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = "",
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("items")
    val items: List<UserProductData> = mutableStateListOf(),
    @SerializedName("likes")
    var likes: MutableList<LikeItem> = mutableListOf(),
    @SerializedName("comments_count")
    var commentsAmount: Int = 0,
    @SerializedName("likes_count")
    var likesAmount: Int? = 0,
    @SerializedName("auth_user_like")
    var userLike: FeedItemId? = null,
    @SerializedName("comments")
    var commentDataItems: MutableList<CommentDataItem> = mutableStateListOf(),
) {
    private var startIndex = 0
    private var index = 0

    /**
     * Despite the name, this collects the photo URL of each like's user. Likes with a null id are
     * skipped, as are null users or URLs, and a new list is built on every read.
     */
    val likeAuthorNames: List<String>
        get() {
            val likes = mutableListOf<String>()
            for (l in this.likes) {
                if (l.id != null) {
                    l.user?.photoUrl?.let { likes.add(it) }
                }
            }
            return likes
        }

    fun hasUserLike(): Boolean {
        return userLike != null
    }

    // Appends the next page of 20 items to productItems; running past the end of items is caught and logged.
    fun loadMoreItems() {
        Log.e("UserCollectionData", "onLoadMoreItems")

        // startIndex is 0 for the page that fillProductItems loaded, so the first call reads
        // indices 20 to 39 and the second reads 40 to 59.
        startIndex += 20
        val to = startIndex + 20
        Log.e("productItems", productItems.size.toString())
        try {
            var count = 0
            for (z in startIndex until to) {
                count++
                Log.e("z", count.toString())
                // With 45 items, the second call adds indices 40 to 44 and then throws at 45; the
                // five items already added stay in productItems.
                val item = items[z]
                productItems.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("productItems", productItems.size.toString())
    }

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy; a copied
     * instance starts with an empty list and a startIndex of 0.
     */
    val productItems = mutableStateListOf<UserProductData>()
    fun fillProductItems() {
        if (items.size > 20) {
           productItems.addAll(items.take(20))
        } else {
            productItems.addAll(items)
        }
    }
}
