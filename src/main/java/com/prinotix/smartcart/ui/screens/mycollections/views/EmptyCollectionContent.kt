/*
 * Lays out the My Collections card container and empty state. MyCollectionsCardContainer wraps
 * caller content in an elevated surface with only the top corners rounded, and CardContent adds a
 * 10dp top gap. MyCollectionsEmpty opens a BoxWithConstraints and hands its scope to
 * EmptyCollectionBody. EmptyCollectionBody centers an illustration in the box and lays a full-size
 * column over it, holding the first item, the empty message and two buttons.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import config.AppTheme

@Composable
fun MyCollectionsCardContainer(
    onAddProductClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Bottom corners are 0dp, so the card reads as a sheet joined to whatever sits below it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        color = AppTheme.colors.surface,
        elevation = 4.dp
    ) {
        CardContent(content = content)
    }
}

@Composable
private fun CardContent(content: @Composable ColumnScope.() -> Unit) {
    // The 10dp spacer comes before the caller's content, so every card's content starts 10dp below
    // the top edge, centered horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Spacer(modifier = Modifier.height(10.dp))
            content()
        }
    )
}

@Composable
fun MyCollectionsEmpty(
    onAddProductClick: () -> Unit,
    onCreateCollection: () -> Unit,
    profileState: ProfileAttributeState
) {
    BoxWithConstraints {
        // The box scope is passed on because align(Alignment.Center) is a BoxScope modifier, and
        // EmptyCollectionBody is not itself inside the box lambda.
        EmptyCollectionBody(profileState, onAddProductClick, onCreateCollection, this)
    }
}

@Composable
private fun EmptyCollectionBody(
    profileState: ProfileAttributeState,
    onAddProductClick: () -> Unit,
    onCreateCollection: () -> Unit,
    boxScope: BoxWithConstraintsScope
) {
    Image(
        painter = painterResource(id = R.drawable.create_collection),
        contentDescription = "create_collection",
        modifier = with(boxScope) {
            Modifier
                .width(if (profileState.isDisplayed) 200.dp else 315.dp)
                .height(if (profileState.isDisplayed) 200.dp else 315.dp)
                .align(Alignment.Center)
        }
    )
    // Declared after the image in the same box, so the column draws over the illustration and
    // fills the whole box.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MyCollectionFirstItem(onClick = onAddProductClick, padding = 15.dp)
        // The weighted spacer takes all leftover height, pushing the message and buttons toward
        // the bottom, where the final 100dp spacer holds them up.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(id = R.string.collections_empty_msg_draft_empty),
            fontSize = 14.sp,
            color = Color.Black,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row {
            // Both buttons are 44dp tall and wrap their width. The outlined one triggers
            // onAddProductClick, as the first item does.
            OutlinedButton(
                onClick = onAddProductClick,
                modifier = Modifier
                    .height(44.dp)
                    .wrapContentWidth()
                    .shadow(elevation = 0.dp, shape = RoundedCornerShape(6.dp)),
                content = EmptyCollectionSingletons.buttonLambda
            )
            Spacer(modifier = Modifier.width(15.dp))
            coloredButton(
                R.string.collections_last_btn,
                MaterialTheme.colors.primary,
                Modifier.wrapContentWidth(),
                height = 44.dp,
                onClick = onCreateCollection
            )
        }
        Spacer(modifier = Modifier.height(100.dp))
    }
}
