/*
 * Provides two stored item lambdas for the answer list in a LazyColumn: the header draws an empty
 * 56 dp box and the spacer calls showLoadingView across the full width. Each lambda hands its
 * LazyItemScope receiver to a private composable.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView

/**
 * Composable лямбды для AnswerDisplay.
 */
object AnswerDisplayComposables {
    /**
     * Created once, together with the object.
     */
    val headerComposable: @Composable LazyItemScope.() -> Unit = { DisplayHeader(this) }

    val spacerComposable: @Composable LazyItemScope.() -> Unit = { DisplaySpacer(this) }

    @Composable
    private fun DisplayHeader(
        scope: LazyItemScope
    ) {
        Box(modifier = Modifier.size(56.dp)) {}
    }

    @Composable
    private fun DisplaySpacer(
        scope: LazyItemScope
    ) {
        showLoadingView(Modifier.fillMaxWidth())
    }
}
