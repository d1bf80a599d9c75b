/*
 * Draws the cards of a shopping feed in Jetpack Compose, plus a three-dot pulsing animation.
 * GridFeedItem and VerticalFeedItem each wrap one FeedDataItem in a tappable rounded card. Inside
 * it, FeedItemHeader shows the title with the owner's avatar and name, ProductItem draws each
 * product tile, and FeedItemBottom shows the like and comment actions above the LikesBlock
 * summary. The grid card lays out exactly four products in two rows, while the vertical card
 * scrolls through all of the collection's products sideways. Every tap leaves through callbacks
 * the caller supplies, and most of them read ids from feedDataItem at the moment of the tap.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.commonviews.LikesBlock
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import comments.CommentsOpenData

/**
 * Shows three 20dp dots in the theme's primary colour that grow and shrink one after another in an
 * endless loop.
 */
@Composable
fun DotsPulsing() {

    // Scale only changes how the circle is drawn, so at scale 0 the dot still takes its 20dp of
    // layout space and the row keeps a steady width.
    @Composable
    fun Dot(scale: Float) {
        Spacer(
            modifier = Modifier
                .size(20.dp)
                .scale(scale)
                .background(MaterialTheme.colors.primary, shape = CircleShape)
        )
    }

    // Builds one dot's scale track on a cycle of iteration * 4 ms. With iteration 300 the cycle is
    // 1200 ms: the value stays 0 until delay, rises linearly to 1 over the next 300 ms, returns to
    // 0 at delay + 600 and holds 0 for the rest of the cycle. Both initial and target values are
    // 0, so every loop starts and ends on a hidden dot. Delay must not exceed iteration * 2, or
    // the last keyframe would fall past the end of the cycle; the third dot uses exactly that
    // limit.
    @Composable
    fun InfiniteTransition.animateScaleWithDelay(
        iteration: Int,
        delay: Int
    ): State<Float> {
        return animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(keyframes {
                durationMillis = iteration * 4
                0f at delay with LinearEasing
                1f at delay + iteration with LinearEasing
                0f at delay + iteration * 2
            })
        )
    }

    val infiniteTransition = rememberInfiniteTransition()
    val duration = 300

    // All three dots share one transition, so they stay in step. Delays of 0, 300 and 600 ms put
    // their peaks at 300, 600 and 900 ms of each 1200 ms cycle, which makes the pulse travel from
    // left to right.
    val scale1 by infiniteTransition.animateScaleWithDelay(duration, 0)
    val scale2 by infiniteTransition.animateScaleWithDelay(duration, duration)
    val scale3 by infiniteTransition.animateScaleWithDelay(duration, duration * 2)
    // The row only wraps its content, so SpaceBetween has no spare width to hand out and the 2dp
    // spacers alone set the gaps.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Dot(scale1)
        Spacer(modifier = Modifier.width(2.dp))
        Dot(scale2)
        Spacer(modifier = Modifier.width(2.dp))
        Dot(scale3)
    }
}

/**
 * Action icons and the likes summary under a card's products. The leading 16dp spacer goes into
 * the caller's layout before this Column. Both cards here call it from a Column, so the spacer
 * adds vertical space above the icons.
 */
@Composable
fun FeedItemBottom(
    feedDataItem: FeedDataItem,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int) -> Unit,
    onCommentsClick: () -> Unit,
    onAddComment: () -> Unit,
) {
    Spacer(modifier = Modifier.height(16.dp))
    Column {
        Row {
            // The heart is red when hasUserLike() is true. The Boolean later passed to onLikeClick
            // is that same state, read at tap time, so the receiver learns whether the user liked
            // the item before this tap.
            Image(
                painter = if (feedDataItem.hasUserLike()) {
                    painterResource(R.drawable.ic_heart_red)
                } else {
                    painterResource(R.drawable.ic_heart)
                },
                contentDescription = "Like",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(26.dp, 26.dp)
                    .clickable {
                        // A null id swallows the tap and no callback runs.
                        feedDataItem.id?.let { id ->
                            // Without like info the third argument falls back to 0
                            if (feedDataItem.userLike == null) {
                                onLikeClick(id, feedDataItem.hasUserLike(), 0)
                            } else {
                                // The third argument is the id of userLike; the null branch above
                                // sends 0 instead.
                                onLikeClick(id, feedDataItem.hasUserLike(), feedDataItem.userLike!!.id)
                            }
                        }
                    })
            Spacer(modifier = Modifier.width(15.dp))
            // Taps on the comment icon go to onAddComment, which receives nothing from
            // feedDataItem. onCommentsClick is only handed on to LikesBlock.
            Image(
                painter = painterResource(id = R.drawable.ic_comment),
                contentDescription = "comment",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(26.dp, 28.dp)
                    .clickable { onAddComment() })
        }
        // likesAmount!! is read while composing, so a null count fails as soon as the card is
        // drawn. The id!! sits inside the lambda and is read only when LikesBlock invokes it.
        LikesBlock(
            feedDataItem.getLikeUserNames(),
            feedDataItem.likesAmount!!,
            { onLikesClick(feedDataItem.id!!) },
            feedDataItem.commentsAmount,
            onCommentsClick
        )
    }
}

/**
 * Title line over an avatar-and-name row that responds to taps as one unit, with the follow label
 * pushed to the far end. The avatar is a 30dp circle that Glide loads from imageUrl and crops to
 * fill, showing the placeholder drawable until the image arrives. The callers here may pass null
 * when the user has no photo url.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun FeedItemHeader(
    title: String,
    userName: String,
    imageUrl: String? = "",
    onUserClick: () -> Unit

) {
    Column {
        Text(
            text = title,
            color = Color(0xFF000000),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(7.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier.clickable {
                    onUserClick()
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                GlideImage(
                    model = imageUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(30.dp),
                    contentScale = ContentScale.Crop
                ) { it.placeholder(R.drawable.trouser) }
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = userName, fontSize = 14.sp, color = Color(0xFF000000))
                Spacer(modifier = Modifier.width(10.dp))
            }
            // weight(1f) takes all leftover width of the row, so the follow label sits at the
            // right edge whatever the length of the name.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.follow),
                style = MaterialTheme.typography.button
            )
        }
    }
}

/**
 * Card showing four products in a 2 by 2 grid. A tap on the card that no child handler takes sends
 * the whole feedDataItem to onCollectionClick. The avatar row, each tile, each tile's menu icon
 * and the bottom actions route to their own callbacks instead. name and user must be non-null,
 * because they are read with !! while composing.
 */
@Composable
fun GridFeedItem(
    feedDataItem: FeedDataItem,
    onProductMenuClick0: (Int, FeedItem) -> Unit,
    onProductMenuClick1: (Int, FeedItem) -> Unit,
    onProductMenuClick2: (Int, FeedItem) -> Unit,
    onProductMenuClick3: (Int, FeedItem) -> Unit,
    onProductClick0: (FeedItem) -> Unit,
    onProductClick1: (FeedItem) -> Unit,
    onProductClick2: (FeedItem) -> Unit,
    onProductClick3: (FeedItem) -> Unit,
    onCollectionClick: (FeedDataItem) -> Unit,
    onUserClick: (userId: Int) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    onAddComment: () -> Unit,
    feedViewModel: FeedViewModel,
) {
    BoxWithConstraints {
        // productWidth is half the width that BoxWithConstraints reports for the whole card,
        // before the 16dp padding and the 10dp gap. At 360dp it is 180dp, so ProductItem asks for
        // 180 by 216dp. Each Box below gets an equal weighted share of the row, (360 - 32 - 10) /
        // 2 = 159dp, and Modifier.size stays within that share, so the tile ends up narrower than
        // it asks.
        val productWidth = (maxWidth - 0.dp) / 2
        Surface(
            modifier = Modifier
                .clickable { onCollectionClick(feedDataItem) },
            shape = RoundedCornerShape(16.dp),
            elevation = 4.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // Keyed on feedDataItem too, so a different item handed to this composable is
                // shown instead of the earlier one.
                val title = remember(feedViewModel, feedDataItem) { feedDataItem.name!! }
                // user must be non-null here. userPhoto uses a safe call, so a missing user or
                // photo url reaches FeedItemHeader as null.
                val userName = remember(feedViewModel, feedDataItem) { feedDataItem.user!!.firstName }
                val userPhoto = remember(feedViewModel, feedDataItem) { feedDataItem.user?.photoUrl }
                // The user id is read only when the header row is tapped.
                val onUserClickAction = remember(feedViewModel, feedDataItem) { { onUserClick(feedDataItem.user!!.id) } }
                FeedItemHeader(title, userName, userPhoto, onUserClickAction)
                Spacer(modifier = Modifier.height(10.dp))
                Row {
                    // This grid reads items[0] to items[3]; FeedList gives it only collections with
                    // four products or more.
                    Box(modifier = Modifier.weight(1f)) {
                        // Image url, formatted price and handlers are remembered with the
                        // feedViewModel and feedDataItem keys, so they are rebuilt only when one
                        // of those changes. The width is keyed on feedViewModel alone. The menu
                        // handler passes the collection owner's user id together with the tapped
                        // product.
                        ProductItem(
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[0].imageUrl() },
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[0].formatPrice() },
                            remember(feedViewModel) { productWidth },
                            remember(feedViewModel, feedDataItem) {
                                { onProductMenuClick0(feedDataItem.user!!.id, feedDataItem.items[0]) }
                            },
                            remember(feedViewModel, feedDataItem) { { onProductClick0(feedDataItem.items[0]) } }
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Box(modifier = Modifier.weight(1f)) {
                        ProductItem(
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[1].imageUrl() },
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[1].formatPrice() },
                            remember(feedViewModel) { productWidth },
                            remember(feedViewModel, feedDataItem) {
                                { onProductMenuClick1(feedDataItem.user!!.id, feedDataItem.items[1]) }
                            },
                            { onProductClick1(feedDataItem.items[1]) }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row {
                    Box(modifier = Modifier.weight(1f)) {
                        ProductItem(
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[2].imageUrl() },
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[2].formatPrice() },
                            productWidth,
                            remember(feedViewModel, feedDataItem) {
                                { onProductMenuClick2(feedDataItem.user!!.id, feedDataItem.items[2]) }
                            },
                            remember(feedViewModel, feedDataItem) { { onProductClick2(feedDataItem.items[2]) } }
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Box(modifier = Modifier.weight(1f)) {
                        ProductItem(
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[3].imageUrl() },
                            remember(feedViewModel, feedDataItem) { feedDataItem.items[3].formatPrice() },
                            remember(feedViewModel) { productWidth },
                            remember(feedViewModel, feedDataItem) {
                                { onProductMenuClick3(feedDataItem.user!!.id, feedDataItem.items[3]) }
                            },
                            remember(feedViewModel, feedDataItem) { { onProductClick3(feedDataItem.items[3]) } }
                        )
                    }
                }
                // onLikesClick, onLikeClick and onAddComment are remembered with feedViewModel as
                // the only key, so the first instance passed in stays in use until the view model
                // changes. The comments handler is rebuilt whenever feedDataItem changes.
                FeedItemBottom(
                    feedDataItem,
                    remember(feedViewModel) { onLikesClick },
                    remember(feedViewModel) { onLikeClick },
                    remember(feedViewModel, feedDataItem) {
                        {
                            // The CommentsOpenData is built only on tap; id, name and user must be
                            // non-null at that point, while a missing description or photo becomes
                            // an empty string.
                            onCommentsClick(
                                CommentsOpenData(
                                    feedDataItem.id!!,
                                    feedDataItem.name!!,
                                    feedDataItem.description ?: "",
                                    feedDataItem.user!!.firstName,
                                    feedDataItem.user.photoUrl.orEmpty()
                                )
                            )
                        }
                    },
                    remember(feedViewModel) { onAddComment }
                )
            }
        }
    }
}

/**
 * One product tile: a bordered, rounded surface that asks for width by 1.2 × width, so 140dp gives
 * 140 by 168dp. Taps on the menu icon reach onProductMenuClick, and taps anywhere else on the tile
 * reach onItemClick.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ProductItem(
    imageUrl: String,
    price: String,
    width: Dp,
    onProductMenuClick: () -> Unit,
    onItemClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .size(width, (width.value * 1.2).dp)
            .clickable {
                onItemClick()
            },
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color.Gray),
        elevation = 0.dp
    ) {
        Column {
            // The image and the price row split the height left after the 1dp divider in a 5 to 1
            // ratio. At 168dp that gives the image about 139dp and the row about 28dp.
            GlideImage(
                model = imageUrl,
                contentDescription = "",
                modifier = Modifier.weight(5f),
                contentScale = ContentScale.Crop
            ) { it.placeholder(R.drawable.trouser) }
            Divider(color = Color.Gray)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = price,
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color(0xFF000000),
                    style = MaterialTheme.typography.body1
                )
                // Takes whatever width the price leaves, which keeps the menu icon at the right
                // end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "productInfo",
                    modifier = Modifier.clickable { onProductMenuClick() },
                    tint = Color.Gray
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

/**
 * Same card frame, header and bottom block as GridFeedItem, but it shows every product of the
 * collection in a horizontally scrolling row, whatever their number, including none. Each product
 * handler is a single callback that receives the owner's user id or the tapped item.
 */
@Composable
fun VerticalFeedItem(
    feedDataItem: FeedDataItem,
    onProductMenuClick: (Int, FeedItem) -> Unit,
    onProductClick: (FeedItem) -> Unit,
    onCollectionClick: (FeedDataItem) -> Unit,
    onUserClick: (userId: Int) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    onAddComment: () -> Unit,
    feedViewModel: FeedViewModel,
) {
    BoxWithConstraints {
        // Tiles are (maxWidth - 80dp) / 2 wide, so at 360dp each one is 140 by 168dp. The lazy row
        // gives its items as much width as they ask for. Inside the 16dp padding, the row's 328dp
        // holds two tiles and the 10dp gap (290dp) with 38dp to spare, so the start of a third
        // tile shows when there are more than two.
        val productWidth = (maxWidth - 80.dp) / 2
        Surface(
            modifier = Modifier
                .clickable { onCollectionClick(feedDataItem) },
            shape = RoundedCornerShape(16.dp),
            elevation = 4.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                val title = remember(feedViewModel, feedDataItem) { feedDataItem.name!! }
                val userName = remember(feedViewModel, feedDataItem) { feedDataItem.user!!.firstName }
                val userPhoto = remember(feedViewModel, feedDataItem) { feedDataItem.user?.photoUrl }
                val onUserClickAction = remember(feedViewModel, feedDataItem) { { onUserClick(feedDataItem.user!!.id) } }
                FeedItemHeader(title, userName, userPhoto, onUserClickAction)
                Spacer(modifier = Modifier.height(10.dp))

                // Keeps this row's scroll offset across recompositions of the card.
                val listState = rememberLazyListState()
                LazyRow(
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items are keyed by their position. The handlers are fresh lambdas on every
                    // composition, and the menu handler reads user!!.id only at tap time.
                    items(feedDataItem.items) { item ->
                        ProductItem(
                            item.imageUrl(),
                            item.formatPrice(),
                            productWidth,
                            { onProductMenuClick(feedDataItem.user!!.id, item) },
                            { onProductClick(item) }
                        )
                    }
                }
                FeedItemBottom(
                    feedDataItem,
                    remember(feedViewModel) { onLikesClick },
                    remember(feedViewModel) { onLikeClick },
                    remember(feedViewModel, feedDataItem) {
                        {
                            // Built at tap time with the same null rules as the grid card's
                            // comments handler.
                            onCommentsClick(
                                CommentsOpenData(
                                    feedDataItem.id!!,
                                    feedDataItem.name!!,
                                    feedDataItem.description ?: "",
                                    feedDataItem.user!!.firstName,
                                    feedDataItem.user.photoUrl.orEmpty()
                                )
                            )
                        }
                    },
                    remember(feedViewModel) { onAddComment }
                )
            }
        }
    }
}
