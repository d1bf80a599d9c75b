/*
 * Renders one row of a lazy collection list. It takes the collection at index i, prepares stable
 * callbacks, and hands everything to UserCollectionItem together with the list state, user profile
 * and view model. Index-bound adapters turn the like, comment-click and comment-send callbacks,
 * which need the row index or collection id, into the shorter forms the item takes. Both lists
 * must hold a UserCollectionData at i, otherwise the casts throw ClassCastException.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel

private class ItemsIndexedContent(
    private val items: List<*>,
    private val collectionsViewModel: CollectionsViewModel,
    private val collectionsList: List<*>,
    private val state: LazyListState,
    private val userInformation: UserProfile,
    private val isFocusComment: Boolean,
    private val onProductClick: (Int) -> Unit,
    private val onProductMenuClick: (UserCollectionData) -> Unit,
    private val onCollectionMenuClick: (UserCollectionData) -> Unit,
    private val onShareCollectionClick: (UserCollectionData) -> Unit,
    private val onUserClick: (UserProfile) -> Unit,
    private val onSubscribeClick: (UserCollectionData) -> Unit,
    private val onLikesClick: (UserCollectionData) -> Unit,
    private val onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    private val onCommentClick: (com.prinotix.smartcart.data.repositories.comments.CommentDataItem, Int) -> Unit,
    private val onCommentSend: (Int, String, Int) -> Unit,
    private val onCommentsClick: (UserCollectionData) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i] as UserCollectionData
        // Only the first row asks for focus, and only when isFocusComment is set; the result is
        // recomputed only when the view model changes.
        val needToFocus = remember(collectionsViewModel) {
            i == 0 && isFocusComment
        }
        // The collection shown comes from collectionsList, the same list the comment adapter reads
        // ids from.
        val collection = collectionsList[i] as UserCollectionData
        // Callbacks are kept for as long as the view model stays the same.
        val productClick = remember(collectionsViewModel) { onProductClick }
        val productMenuClick = remember(collectionsViewModel) { onProductMenuClick }
        val collectionMenuClick = remember(collectionsViewModel) { onCollectionMenuClick }
        val shareCollectionClick = remember(collectionsViewModel) { onShareCollectionClick }
        val userClick = remember(collectionsViewModel) { onUserClick }
        val subscribeClick = remember(collectionsViewModel) { onSubscribeClick }
        val likesClick = remember(collectionsViewModel) { onLikesClick }
        // Without keys, these three adapters are built once per item composition and keep the
        // index i they were created with.
        val likeAdapter = remember { LikeClickAdapter(onLikeClick, i) }
        val commentClickAdapter = remember {
            CommentClickAdapter(onCommentClick, collectionsList as List<UserCollectionData>, i)
        }
        val commentSendAdapter = remember { CommentSendAdapter(onCommentSend, i) }
        val commentsClick = remember(collectionsViewModel) { onCommentsClick }
        // For example, a like from row 2 reaches onLikeClick with 2 as its third argument, and a
        // comment click reaches onCommentClick with that row's collection id.
        UserCollectionItem(
            state,
            needToFocus,
            collection,
            userInfo = userInformation,
            productClick,
            productMenuClick,
            collectionMenuClick,
            shareCollectionClick,
            subscribeClick,
            likesClick,
            likeAdapter,
            userClick,
            commentClickAdapter,
            commentSendAdapter,
            commentsClick,
            collectionsViewModel,
        )
    }
}
