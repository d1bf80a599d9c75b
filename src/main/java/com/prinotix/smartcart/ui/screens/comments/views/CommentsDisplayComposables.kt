/*
 * Supplies two item-content lambdas for a lazy list: a full-width loading view, and an empty 56 dp
 * tall box aligned top-start that takes up blank space. Each call builds a new lambda, so a caller
 * that needs a stable instance must keep the one it got.
 */
package com.prinotix.smartcart.ui.screens.comments.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView

object CommentsDisplayComposables {
    
    fun getSpacerItemContent(): @Composable LazyItemScope.() -> Unit = {
        showLoadingView(
            modifier = Modifier
                .fillMaxWidth()
        )
    }
    
    fun getBoxedItemContent(): @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {}
    }
}
