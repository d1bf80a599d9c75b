/*
 * A closed set of event types: classes carry a clicked item, profile fields or like details, and
 * four objects carry no data.
 */
package feed.ui

import com.prinotix.smartcart.data.repositories.feed.FeedItem

sealed class FeedEvent {
    /**
     * Empty is a class, so each instance is distinct and equals only itself.
     */
    class Empty : FeedEvent()
    class ProductClicked(val productDataItem: FeedItem) :
        FeedEvent()

    class ProfileDetailsChanged(val bDate: String, val sex: String) :
        FeedEvent()
    class LikeToggled(
        val collectionId: Int,
        val isLiked: Boolean,
        val index: Int,
        val likeId: Int
    ) : FeedEvent()

    object Refresh : FeedEvent()
    object Dismiss : FeedEvent()
    object LoadMore : FeedEvent()
    object Retry : FeedEvent()
}
