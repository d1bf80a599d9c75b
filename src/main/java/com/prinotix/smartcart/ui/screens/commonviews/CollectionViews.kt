/*
 * Gathers small stateless building blocks for collection screens: a centred loading spinner, a
 * search bar that only reports taps, the likes-and-comments row under a card, a labelled outlined
 * field and a coloured button. Each takes its data and callbacks from the caller and keeps nothing
 * itself.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.prinotix.smartcart.R

/**
 * A spinner centred in the space the modifier gives it, shown while a list or screen loads.
 */
@Composable
fun showLoadingView(modifier: Modifier = Modifier) {
    // The padding is added after the caller's modifier, so it applies inside whatever size the
    // caller sets.
    Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The feed's search field: not editable itself, a tap hands over to the search screen.
 */
@Composable
fun FeedSearchBar(onClick: () -> Unit) {
    // Clipping before clickable bounds the tap ripple to the same 12dp corners the Surface draws.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Color.LightGray)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The positional arguments are the image vector, the content description, the modifier
            // and the tint.
            Icon(Icons.Filled.Search, "search", Modifier.padding(10.dp), Color.LightGray)
            Text(text = stringResource(R.string.search_hint_main), color = Color.Gray, fontSize = 14.sp)
        }
    }
}

/**
 * Under a collection card: the photos of the first users who liked it and the likes count (a tap
 * opens the likes), then the comments link with the count when there is one.
 */
@Composable
fun LikesBlock(
    likerPhotos: List<String>,
    likesCount: Int,
    onLikesClick: () -> Unit,
    count: Int?,
    onCommentsClick: () -> Unit
) {
    Spacer(modifier = Modifier.height(10.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With zero likes, the whole clickable group of photos and count is skipped along with its
        // trailing spacer, so only the comments text shows.
        if (likesCount > 0) {
            Row(
                modifier = Modifier.clickable { onLikesClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The photos overlap by a third of their width.
                likerPhotos.take(3).forEachIndexed { index, photo ->
                    AsyncImage(
                        model = photo,
                        contentDescription = "liker",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .offset(x = (-8 * index).dp)
                            .size(24.dp)
                            .clip(CircleShape)
                    )
                }
                // The count is a formatted resource with likesCount as its argument, and it sits
                // inside the clickable row, so tapping the number also opens the likes.
                Text(text = stringResource(R.string.likes_count, likesCount), fontSize = 13.sp)
            }
            Spacer(modifier = Modifier.width(15.dp))
        }
        // A null count shows the plain comments label, while zero is still a number, so count = 0
        // shows the formatted count.
        Text(
            text = if (count != null) stringResource(R.string.comments_count, count) else stringResource(R.string.comments),
            color = Color.Gray,
            fontSize = 13.sp,
            modifier = Modifier.clickable { onCommentsClick() }
        )
    }
}

/**
 * A form field whose height follows its text; value is its label. A disabled one takes no input,
 * so a clickable modifier can open a picker instead.
 */
@Composable
fun ExpandingText(
    text: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    onValueChange: (String) -> Unit = {},
    enabled: Boolean = true
) {
    // The text parameter becomes the field's value and value becomes its label, and no label is
    // drawn when value is null. The default onValueChange ignores edits, so a caller that omits it
    // gets a field whose text does not change.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = if (value != null) { { Text(value) } } else null
    )
}

/**
 * A filled button in the given colour with a text from the resources.
 */
@Composable
fun coloredButton(
    @StringRes textId: Int,
    color: Color,
    modifier: Modifier = Modifier.fillMaxWidth(),
    height: Dp = 48.dp,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The default modifier fills the width, so a caller passing its own modifier must add
    // fillMaxWidth itself to keep full width.
    Button(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = color)
    ) {
        Text(text = stringResource(textId), fontSize = 16.sp)
    }
}
