/*
 * Renders the loaded feed as one vertical lazy list: a banner item at the top, one card per
 * feedList entry, and a trailing loader item while more data is loading. FeedList owns the
 * LazyColumn and hands its scope to buildFeedContent, which adds the items in that fixed order.
 * renderFeedItem runs for each card as it composes. It reports the index, may request the next
 * page, and picks a vertical or grid card. The small private helpers adapt the card callbacks.
 * Product clicks first copy data from the owning feed entry into the tapped product through
 * ItemBinder, and like clicks gain the card index as an extra argument.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import binding.ItemBinder
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel
import comments.CommentsOpenData
import feed.ui.FeedState
import androidx.compose.material.MaterialTheme

/**
 * Callers supply the scroll state and the nested-scroll connection, so scroll position and
 * coordination with an enclosing scrollable are controlled outside this list.
 */
@Composable
fun FeedList(
    lazyListState: LazyListState,
    feedState: FeedState.Loaded,
    onIndexChange: (Int) -> Unit = {},
    page: Int,
    onTriggerNextPage: () -> Unit,
    onProductMenuClick: (Int, FeedItem) -> Unit,
    onProductClick: (FeedItem) -> Unit,
    onCollectionClick: (FeedDataItem) -> Unit,
    onUserClick: (Int) -> Unit,
    nestedScrollConnection: NestedScrollConnection,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    onAddComment: (FeedDataItem) -> Unit,
    feedViewModel: FeedViewModel,
    loadAdFox: () -> Unit
) {
    // Adds 10dp of padding above the first item and below the last one, and 15dp of space between
    // neighbouring items, including the banner and the loader.
    LazyColumn(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .nestedScroll(nestedScrollConnection),
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // Passes this LazyListScope on so that the helper can add items to this very column.
        buildFeedContent(
            feedState = feedState,
            loadAdFox = loadAdFox,
            onIndexChange = onIndexChange,
            page = page,
            onTriggerNextPage = onTriggerNextPage,
            feedViewModel = feedViewModel,
            onAddComment = onAddComment,
            onProductMenuClick = onProductMenuClick,
            onProductClick = onProductClick,
            onCollectionClick = onCollectionClick,
            onUserClick = onUserClick,
            onLikesClick = onLikesClick,
            onLikeClick = onLikeClick,
            onCommentsClick = onCommentsClick,
            lazyListScope = this
        )
    }
}

/**
 * Adds the items in a fixed order: the banner, then every feed card, then the loader. The banner
 * takes column position 0, so a card's column position is one more than its index in feedList.
 */
private fun buildFeedContent(
    feedState: FeedState.Loaded,
    loadAdFox: () -> Unit,
    onIndexChange: (Int) -> Unit,
    page: Int,
    onTriggerNextPage: () -> Unit,
    feedViewModel: FeedViewModel,
    onAddComment: (FeedDataItem) -> Unit,
    onProductMenuClick: (Int, FeedItem) -> Unit,
    onProductClick: (FeedItem) -> Unit,
    onCollectionClick: (FeedDataItem) -> Unit,
    onUserClick: (Int) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    lazyListScope: LazyListScope
) {
    // Баннер над лентой
    lazyListScope.item {
        // The banner is one unkeyed item, and loadAdFox is passed through to it unchanged.
        renderFeedBannerBlock(
            loadAdFox = loadAdFox,
            lazyItemScope = this
        )
    }

    // Each card is keyed by its entry id, so a card's state follows its entry when the list
    // changes. A null id throws here through !!, and Compose rejects two entries with the same id.
    lazyListScope.items(
        count = feedState.feedList.size,
        key = { index ->
            feedState.feedList[index].id!!
        }
    ) {
        // it is the index within feedList, counted from 0 in this items block, not the column
        // position.
        renderFeedItem(
            onIndexChange = onIndexChange,
            page = page,
            feedState = feedState,
            onTriggerNextPage = onTriggerNextPage,
            feedViewModel = feedViewModel,
            onAddComment = onAddComment,
            onProductMenuClick = onProductMenuClick,
            onProductClick = onProductClick,
            onCollectionClick = onCollectionClick,
            onUserClick = onUserClick,
            onLikesClick = onLikesClick,
            onLikeClick = onLikeClick,
            onCommentsClick = onCommentsClick,
            lazyItemScope = this,
            index = it
        )
    }

    // Лоадер
    if (feedState.isLoading) {
        // Added only while isLoading is true, so it disappears on the first state where loading is
        // false.
        lazyListScope.item(
            content = FeedListSingletons.ListItemLambda
        )
    }
}

/**
 * Runs every time a card composes, so onIndexChange and onTriggerNextPage can fire several times
 * for the same index. Callers must cope with repeated calls.
 */
@Composable
private fun renderFeedItem(
    onIndexChange: (Int) -> Unit,
    page: Int,
    feedState: FeedState.Loaded,
    onTriggerNextPage: () -> Unit,
    feedViewModel: FeedViewModel,
    onAddComment: (FeedDataItem) -> Unit,
    onProductMenuClick: (Int, FeedItem) -> Unit,
    onProductClick: (FeedItem) -> Unit,
    onCollectionClick: (FeedDataItem) -> Unit,
    onUserClick: (Int) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    lazyItemScope: LazyItemScope,
    index: Int
) {
    // Reports the index of whichever card composed last, which need not be the topmost visible
    // one.
    onIndexChange(index)

    // Страница — 20 элементов; на последнем элементе страницы запрашиваем следующую
    if (index + 1 >= page * 20 && !feedState.isLoading) {
        onTriggerNextPage()
    }

    when {
        // The branches are tested in order. Index 0 is always a vertical card, even when it has
        // four or more items.
        index == 0 -> {
            // Keyed on the feed state and index too, so a later change to feedList at this index is
            // picked up.
            val item = remember(feedViewModel, feedState, index) { feedState.feedList[index] }
            // Only this branch feeds product clicks through bindProductItemListener.
            VerticalFeedItem(
                feedDataItem = item,
                onProductMenuClick = remember(feedViewModel) { onProductMenuClick },
                onProductClick = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem ->
                        bindProductItemListener(feedState, index, onProductClick, nextItem)
                    }
                },
                onCollectionClick = remember(feedViewModel) { onCollectionClick },
                onUserClick = remember(feedViewModel) { onUserClick },
                onLikesClick = remember(feedViewModel) { onLikesClick },
                onLikeClick = remember(feedViewModel, index) {
                    { ci: Int, flag: Boolean, like: Int ->
                        onLikeClick(ci, flag, index, like)
                    }
                },
                onCommentsClick = remember(feedViewModel) { onCommentsClick },
                onAddComment = remember(feedViewModel, feedState, index) {
                    {
                        // Reads the entry when the tap happens, using the feedState captured when
                        // the lambda was remembered.
                        onAddComment(feedState.feedList[index])
                    }
                },
                feedViewModel = feedViewModel
            )
        }
        // Index 0 is handled first, so only 3, 6, 9, ... reach this grid layout when the collection
        // has the four products it shows; every other index uses the vertical card.
        index % 3 == 0 && feedState.feedList[index].items.size >= 4 -> {
            // Cached per state and index, like the other branches, so a grid card always shows the
            // current entry at its index.
            val item = remember(feedViewModel, feedState, index) { feedState.feedList[index] }
            // Each of the four product slots has its own click adapter. Slot 0 goes through
            // bindProductItemAtStart, which also sets position to 0. Slots 1 to 3 bind the product
            // without touching its position. Unlike the other branches, onAddComment here is a new
            // lambda on every recomposition.
            GridFeedItem(
                feedDataItem = item,
                onProductMenuClick0 = remember(feedViewModel) { onProductMenuClick },
                onProductMenuClick1 = remember(feedViewModel) { onProductMenuClick },
                onProductMenuClick2 = remember(feedViewModel) { onProductMenuClick },
                onProductMenuClick3 = remember(feedViewModel) { onProductMenuClick },
                onProductClick0 = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem ->
                        bindProductItemAtStart(feedState, index, onProductClick, nextItem)
                    }
                },
                onProductClick1 = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem ->
                        bindProductItem(feedState, index, onProductClick, nextItem)
                    }
                },
                onProductClick2 = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem ->
                        bindProductItemCallback(feedState, index, onProductClick, nextItem)
                    }
                },
                onProductClick3 = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem ->
                        bindProductItemAction(feedState, index, onProductClick, nextItem)
                    }
                },
                onCollectionClick = remember(feedViewModel) { onCollectionClick },
                onUserClick = remember(feedViewModel) { onUserClick },
                onLikesClick = remember(feedViewModel) { onLikesClick },
                onLikeClick = remember(feedViewModel, index) {
                    { ci: Int, flag: Boolean, like: Int ->
                        invokeLikeClick(onLikeClick, index, ci, flag, like)
                    }
                },
                onCommentsClick = remember(feedViewModel) { onCommentsClick },
                onAddComment = {
                    invokeItemClick(onAddComment, feedState, index)
                },
                feedViewModel = feedViewModel
            )
        }
        else -> {
            // Covers every index above 0 that failed the grid test, for example 1, 2, 4, or 3 when
            // its entry has fewer than 4 items.
            val item = remember(feedViewModel, feedState, index) { feedState.feedList[index] }
            VerticalFeedItem(
                feedDataItem = item,
                onProductMenuClick = remember(feedViewModel) { onProductMenuClick },
                onProductClick = remember(feedViewModel, feedState, index) {
                    { nextItem: FeedItem -> bindProductItemHandler(feedState, index, onProductClick, nextItem) }
                },
                onCollectionClick = remember(feedViewModel) { onCollectionClick },
                onUserClick = remember(feedViewModel) { onUserClick },
                onLikesClick = remember(feedViewModel) { onLikesClick },
                onLikeClick = remember(feedViewModel, index) {
                    { ci: Int, flag: Boolean, like: Int ->
                        invokeLikeClickAlt(onLikeClick, index, ci, flag, like)
                    }
                },
                onCommentsClick = remember(feedViewModel) { onCommentsClick },
                onAddComment = remember(feedViewModel, feedState, index) {
                    {
                        // Looks up the entry at tap time, in the same way as invokeItemClick.
                        invokeItemClickLazy(onAddComment, feedState, index)
                    }
                },
                feedViewModel = feedViewModel
            )
        }
    }
}

/**
 * Forwards only loadAdFox to FeedBannerBlock.
 */
@Composable
private fun renderFeedBannerBlock(
    loadAdFox: () -> Unit,
    lazyItemScope: LazyItemScope
) {
    FeedBannerBlock(loadAdFox)
}

/**
 * Переносит данные карточки ленты в товар, сбрасывает позицию и открывает товар.
 */
private fun bindProductItemAtStart(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    // Runs after the bind step, so this 0 replaces any position that ItemBinder.bind wrote.
    nextItem.position = 0
    onProductClick(nextItem)
}

/**
 * Same as bindProductItemAtStart except that the product's position is left as ItemBinder.bind
 * leaves it; grid slot 1 uses it.
 */
private fun bindProductItem(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    onProductClick(nextItem)
}

/**
 * Same steps as bindProductItem; grid slot 2 uses it.
 */
private fun bindProductItemCallback(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    onProductClick(nextItem)
}

/**
 * Same steps as bindProductItem; grid slot 3 uses it.
 */
private fun bindProductItemAction(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    onProductClick(nextItem)
}

/**
 * Reorders the arguments so that position becomes the third argument of onLikeClick, between
 * isPinned and clicks; grid cards use it.
 */
private fun invokeLikeClick(
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    position: Int,
    commentId: Int,
    isPinned: Boolean,
    clicks: Int
) {
    onLikeClick(commentId, isPinned, position, clicks)
}

/**
 * Passes the whole feed entry at position, looked up in the given state when called, to
 * onAddComment.
 */
private fun invokeItemClick(
    onAddComment: (FeedDataItem) -> Unit,
    feedState: FeedState.Loaded,
    position: Int
) {
    onAddComment(feedState.feedList[position])
}

/**
 * Same steps as bindProductItem; vertical cards after index 0 use it.
 */
private fun bindProductItemHandler(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    onProductClick(nextItem)
}

/**
 * Same argument order as invokeLikeClick; vertical cards after index 0 use it.
 */
private fun invokeLikeClickAlt(
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    position: Int,
    commentId: Int,
    isPinned: Boolean,
    clicks: Int
) {
    onLikeClick(commentId, isPinned, position, clicks)
}

/**
 * Same lookup as invokeItemClick; vertical cards after index 0 use it.
 */
private fun invokeItemClickLazy(
    onAddComment: (FeedDataItem) -> Unit,
    feedState: FeedState.Loaded,
    position: Int
) {
    onAddComment(feedState.feedList[position])
}

/**
 * Same steps as bindProductItem; only the card at index 0 uses it.
 */
private fun bindProductItemListener(
    feedState: FeedState.Loaded,
    position: Int,
    onProductClick: (FeedItem) -> Unit,
    nextItem: FeedItem
) {
    val current = feedState.feedList[position]
    ItemBinder.bind(nextItem, current)
    onProductClick(nextItem)
}
