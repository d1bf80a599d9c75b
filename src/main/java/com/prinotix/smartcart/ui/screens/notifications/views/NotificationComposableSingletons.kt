/*
 * Provides two composable lambdas, each showing one notification string resource as body1 text
 * inside a lazy list item, by calling a private extension that reads the string.
 */
package com.prinotix.smartcart.ui.screens.notifications.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

object NotificationComposableSingletons {

    /**
     * Kept as a val on the object, so each caller gets the same lambda instance.
     */
    val firstItemContent: @Composable (LazyItemScope.() -> Unit) = { drawFirstNotificationText() }

    val secondItemContent: @Composable (LazyItemScope.() -> Unit) = { drawSecondNotificationText() }

    @Composable
    private fun LazyItemScope.drawFirstNotificationText() {
        Text(text = stringResource(id = R.string.smart), style = MaterialTheme.typography.body1)
    }

    /**
     * Matches the first helper except for the string resource.
     */
    @Composable
    private fun LazyItemScope.drawSecondNotificationText() {
        Text(text = stringResource(id = R.string.smartCartListDeleted), style = MaterialTheme.typography.body1)
    }
}
