/*
 * Draws a user's collections as a scrolling feed of cards, each with its author, products, likes,
 * up to two comment previews and a comment field. collectionsList owns one LazyListState and reads
 * the view model's collections state, then passes both to every UserCollectionItem so each card
 * can follow the scroll and be redrawn when counts change. Callbacks flow upward: the list wraps
 * each card's handlers to add the card's index or collection id before calling its own parameters.
 * Each card keeps a measured height and a comment draft keyed to its collection, so both reset
 * when a card is reused for another collection.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel
import com.prinotix.smartcart.ui.screens.commonviews.LikesBlock
import comments.CommentsOpenData
import kotlinx.coroutines.launch

/**
 * The list of a user's collections, one card each; the first card takes the focus for a comment
 * when the screen was opened for that.
 */
@Composable
fun collectionsList(
    list: List<UserCollectionData>,
    isFocusComment: Boolean,
    profile: UserProfile,
    onProductClick: (UserProductData) -> Unit,
    onProductMenuClick: (UserProductData) -> Unit,
    onCollectionMenuClick: (UserCollectionData) -> Unit,
    onShareClick: (Int) -> Unit,
    onSubscribeClick: (String) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    onUserClick: (Int) -> Unit,
    onCommentClick: (CommentDataItem, Int) -> Unit,
    onCommentSend: (Int, String, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    collectionsViewModel: CollectionsViewModel
) {
    // One scroll state for the whole list, handed to every card so its prefetcher can see where
    // the list is.
    val state = rememberLazyListState()
    // The view model changes counts and flags inside the same objects and then emits a new state:
    // each card reads that state so it is drawn again with them.
    val shown by collectionsViewModel.collectionsState.collectAsState()
    LazyColumn(state = state) {
        itemsIndexed(list) { index, collection ->
            shown
            // The wrappers bind this card's index and collection id, so the caller learns which
            // list entry to update; collection.id must be non-null by the time a comment is
            // tapped.
            UserCollectionItem(
                state, index == 0 && isFocusComment, collection, profile,
                onProductClick, onProductMenuClick, onCollectionMenuClick, onShareClick, onSubscribeClick,
                onLikesClick,
                { id, isLiked, likeId -> onLikeClick(id, isLiked, index, likeId) },
                onUserClick,
                { comment -> onCommentClick(comment, collection.id!!) },
                { id, text -> onCommentSend(id, text, index) },
                onCommentsClick,
                collectionsViewModel
            )
        }
    }
}

/**
 * One collection: its author with the follow button, name and description, its products (20 more
 * come while the card scrolls by), likes, the latest comments and a comment field.
 */
@Composable
@NonSkippableComposable
fun UserCollectionItem(
    state: LazyListState,
    needToFocus: Boolean,
    collection: UserCollectionData,
    userInfo: UserProfile,
    onProductClick: (UserProductData) -> Unit,
    onProductMenuClick: (UserProductData) -> Unit,
    onCollectionMenuClick: (UserCollectionData) -> Unit,
    onShareClick: (Int) -> Unit,
    onSubscribeClick: (String) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int) -> Unit,
    onUserClick: (Int) -> Unit,
    onCommentClick: (CommentDataItem) -> Unit,
    onCommentSend: (Int, String) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    collectionsViewModel: CollectionsViewModel
) {
    // Keyed to the collection object, so a new collection starts again at height 0; the prefetcher
    // and the height logger share this one state.
    val itemHeight = remember(collection) { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    // Restarts, cancelling the previous run, whenever a different collection is passed in; the
    // prefetcher gets the list state, the collection and the shared height.
    LaunchedEffect(collection) {
        UserCollectionPrefetcher(state, collection, itemHeight).prefetch()
    }
    // Runs after every layout pass, launching a new coroutine each time that hands the coordinates
    // and the shared height to the logger.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)
        .onGloballyPositioned { scope.launch { ItemHeightLogger(it, itemHeight).logHeight() } }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            imageView(Modifier.size(36.dp).clip(CircleShape), userInfo.photoUrl)
            Spacer(Modifier.width(8.dp))
            Text(userInfo.displayName, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f).clickable { onUserClick(userInfo.id) })
            // The user id goes out as a string; the label follows isSubscribed, so a followed
            // author shows the unfollow text.
            TextButton(onClick = { onSubscribeClick(userInfo.id.toString()) }) {
                Text(stringResource(if (userInfo.isSubscribed) R.string.unfollow else R.string.follow))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(collection.name.orEmpty(), fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Both the share and like handlers unwrap collection.id, so a collection without an id
            // throws on these taps.
            TextButton(onClick = { onShareClick(collection.id!!) }) { Text(stringResource(R.string.share_item)) }
            TextButton(onClick = { onCollectionMenuClick(collection) }) { Text(stringResource(R.string.collection_menu)) }
        }
        // Skipped for both null and empty descriptions; the null check lets description be passed
        // as a non-null String.
        if (!collection.description.isNullOrEmpty()) Text(collection.description)
        // A plain loop inside the card, not a lazy list, so every loaded product is composed at
        // once and the card grows as more arrive.
        collection.productItems.forEach { product ->
            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { onProductClick(product) }) {
                imageView(Modifier.size(48.dp), product.img)
                Spacer(Modifier.width(8.dp))
                Text(product.title.orEmpty(), modifier = Modifier.weight(1f))
                TextButton(onClick = { onProductMenuClick(product) }) { Text(stringResource(R.string.product_menu)) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(if (collection.hasUserLike()) R.drawable.ic_heart_red else R.drawable.ic_heart),
                contentDescription = stringResource(R.string.like),
                modifier = Modifier.size(24.dp).clickable {
                    // Sends the current like state and the user's like id, or 0 when there is no
                    // like of the user's, so the caller can choose between liking and unliking.
                    onLikeClick(collection.id!!, collection.hasUserLike(), collection.userLike?.id ?: 0)
                }
            )
            Spacer(Modifier.width(8.dp))
            // Likers without a photo are dropped from the avatars, so there can be fewer pictures
            // than the count; a null count is shown as 0.
            LikesBlock(collection.likes.mapNotNull { it.user?.photoUrl }, collection.likesAmount ?: 0,
                { onLikesClick(collection.id!!) }, collection.commentsAmount,
                { onCommentsClick(CommentsOpenData(collection.id!!, collection.name.orEmpty(),
                    collection.description.orEmpty(), userInfo.displayName, userInfo.photoUrl.orEmpty())) })
        }
        // At most two previews; only the second (i == 1) gets bottom padding, so a single comment
        // ends without it.
        collection.commentDataItems.take(2).forEachIndexed { i, comment ->
            commentPreviewItem(comment, 2, i == 1, onUserClick, onCommentClick, 0.dp, collectionsViewModel)
        }
        // The draft is keyed to the collection, so it is cleared when the card shows another
        // collection.
        var text by remember(collection) { mutableStateOf("") }
        val focus = remember { FocusRequester() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A change whose result starts with "http" is dropped whole and the old text stays:
            // typing "h", "t", "t", "p" leaves "htt".
            OutlinedTextField(
                value = text,
                // A link is not taken as a comment.
                onValueChange = { if (!it.startsWith("http")) text = it },
                placeholder = { Text(stringResource(R.string.comment_hint)) },
                modifier = Modifier.weight(1f).focusRequester(focus)
            )
            // Enabled only for text with a non-blank character; the trimmed text is sent and the
            // field cleared at once, without waiting for the send to finish.
            TextButton(enabled = text.isNotBlank(), onClick = {
                onCommentSend(collection.id!!, text.trim())
                text = ""
            }) { Text(stringResource(R.string.send)) }
        }
        // The effect runs once while needToFocus stays true; effects run after the composition is
        // applied, so the focusRequester modifier above is already attached.
        if (needToFocus) LaunchedEffect(Unit) { focus.requestFocus() }
        Divider(modifier = Modifier.padding(top = 8.dp))
    }
}

/**
 * A comment in a short preview: its author's picture and name, then at most commentLines lines of
 * its text; a tap opens its replies.
 */
@Composable
fun commentPreviewItem(
    comment: CommentDataItem,
    commentLines: Int,
    isEnd: Boolean = false,
    onUserClick: (Int) -> Unit,
    onCommentClick: (CommentDataItem) -> Unit,
    startPadding: Dp,
    collectionsViewModel: CollectionsViewModel
) {
    // The bottom padding is 6.dp only for the last preview and 0.dp otherwise.
    Row(modifier = Modifier.fillMaxWidth().padding(start = startPadding, top = 6.dp, bottom = if (isEnd) 6.dp else 0.dp)
        .clickable { onCommentClick(comment) }) {
        imageView(Modifier.size(28.dp).clip(CircleShape), comment.user?.photoUrl)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(comment.user?.displayName.orEmpty(), fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable { comment.user?.id?.let(onUserClick) })
            // Longer text is cut at commentLines lines; the cards pass 2.
            Text(comment.text.orEmpty(), maxLines = commentLines)
        }
    }
}
