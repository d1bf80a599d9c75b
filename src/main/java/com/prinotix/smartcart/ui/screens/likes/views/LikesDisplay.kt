/*
 * Shows a full-screen list of the users who liked something, each row with an avatar, a display
 * name and a follow or unfollow button. LikesDisplay puts LikesContent on a background Surface,
 * and LikesContent layers a TransparentToolbar over a LazyColumn. LikesListBody fills that column
 * with a leading item from LikesDisplayComposables.itemContent and then one LikeItem row per list
 * entry. A row click passes the user id up, while a button click passes the id and a "follow" or
 * "unfollow" string, to which LikesListBody adds the row's index.
 */
package com.prinotix.smartcart.ui.screens.likes.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.ui.screens.commonviews.TransparentToolbar

/**
 * One row of the list. Each entry must have a non-null user with a non-null displayName, because
 * the !! in the name Text throws during composition otherwise. Clicks anywhere in the rounded Box
 * report the user's id, and the button reports the opposite of the current subscription state.
 */
@Composable
fun LikeItem(likeItemData: LikeItem, onItemClick: (userId: String) -> Unit, onSubscribeClick: (userId: String, isFollow: String) -> Unit) {
    Box(modifier = Modifier
        .clip(RoundedCornerShape(8.dp))
        .clickable { notifyItemClick(onItemClick, likeItemData) }, contentAlignment = Alignment.Center) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp, horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar loads from photoUrl. The app's default avatar drawable is shown while
            // loading and if loading fails, which includes a null URL.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(likeItemData.user?.photoUrl)
                    .build(),
                contentDescription = "avatar",
                modifier = Modifier
                    .shadow(8.dp, CircleShape)
                    .size(55.dp),
                placeholder = painterResource(id = R.drawable.ic_user_avatar),
                error = painterResource(id = R.drawable.ic_user_avatar),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = likeItemData.user?.displayName!!,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyLarge
            )
            // The follow button is not shown on the current user's own entry
            if (likeItemData.user.id.toString() != AppPreferences().getUserId()) {
                Box(contentAlignment = Alignment.Center) {
                    // isSubscribed picks the button. A subscribed user gets a "subscribed" label
                    // that sends "unfollow", and any other user gets a "subscribe" label that
                    // sends "follow". The two buttons also differ in height, background colour and
                    // text colour.
                    if (likeItemData.user.isSubscribed) {
                        Button(
                            onClick = { sendUnfollow(onSubscribeClick, likeItemData) },
                            modifier = Modifier
                                .wrapContentHeight()
                                .width(140.dp),
                            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                            colors = ButtonDefaults.buttonColors(colorResource(id = R.color.lottie_color))
                        ) {
                            Text(
                                stringResource(id = R.string.user_subscribed),
                                color = if (isSystemInDarkTheme()) Color.White else Color.Black
                            )
                        }
                    } else {
                        Button(
                            onClick = { sendFollow(onSubscribeClick, likeItemData) },
                            modifier = Modifier
                                .height(35.dp)
                                .width(140.dp),
                            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                            colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.primary)
                        ) {
                            Text(
                                stringResource(id = R.string.user_subscribe),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reports the user's id as a string with the action "unfollow". The !! throws if user is null.
 */
private fun sendUnfollow(
    onSubscribeClick: (userId: String, isFollow: String) -> Unit,
    likeItemData: LikeItem
) {
    onSubscribeClick(likeItemData.user!!.id.toString(), "unfollow")
}

private fun sendFollow(
    onSubscribeClick: (userId: String, isFollow: String) -> Unit,
    likeItemData: LikeItem
) {
    onSubscribeClick(likeItemData.user!!.id.toString(), "follow")
}

/**
 * The safe call means a null user does not throw here. In that case toString is called on null and
 * the callback receives the literal string "null".
 */
private fun notifyItemClick(onItemClick: (userId: String) -> Unit, likeItemData: LikeItem) {
    onItemClick(likeItemData.user?.id.toString())
}

/**
 * Entry point of the screen. Unlike LikeItem's callback, onSubscribeClick here also receives the
 * entry's index in likesList.
 */
@Composable
fun LikesDisplay(
    likesList: List<LikeItem>,
    onItemClick: (userId: String) -> Unit,
    onSubscribeClick: (userId: String, isFollow: String, position: Int) -> Unit,
    onBackClick: () -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        LikesContent(likesList, onItemClick, onSubscribeClick, onBackClick)
    }
}

@Composable
private fun LikesContent(
    list: List<LikeItem>,
    onItemClick: (userId: String) -> Unit,
    onSubscribeClick: (userId: String, isFollow: String, position: Int) -> Unit,
    onBackClick: () -> Unit
) {
    Box(contentAlignment = Alignment.Center) {
        LazyColumn {
            // Passes the LazyColumn's receiver so that the non-composable helper can add items to
            // it.
            LikesListBody(list, onItemClick, onSubscribeClick, this)
        }
        // The toolbar is declared after the list inside the same Box, so it is drawn on top of the
        // list's content.
        TransparentToolbar(stringResource(id = R.string.fragment_likes), onBackClick)
    }
}

private fun LikesListBody(
    list: List<LikeItem>,
    onItemClick: (userId: String) -> Unit,
    onSubscribeClick: (userId: String, isFollow: String, position: Int) -> Unit,
    lazyColumnScope: LazyListScope
) {
    // The leading item takes the first slot of the LazyColumn. itemsIndexed still counts from zero
    // over list only, so the third entry gets index 2 even though it is the fourth lazy item.
    lazyColumnScope.item(content = LikesDisplayComposables.itemContent)
    lazyColumnScope.itemsIndexed(items = list,
        itemContent = { index, c ->
            LikeItem(c, onItemClick) { s, b ->
                onSubscribeClick(
                    s, b, index
                )
            }
        })
}
