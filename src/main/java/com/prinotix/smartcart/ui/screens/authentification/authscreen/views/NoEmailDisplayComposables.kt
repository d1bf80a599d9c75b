/*
 * Provides the no-email screen's text pieces as composable lambdas: a body1 message shown at
 * medium content alpha, and a button label that takes a RowScope. The message lambda is built once
 * into noEmailText, and the holder wraps it in a CompositionLocalProvider.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

object NoEmailDisplayComposables {
    private fun buildNoEmailText(): @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.no_email),
            style = MaterialTheme.typography.body1
        )
    }

    private val noEmailText = buildNoEmailText()

    @Composable
    private fun buildNoEmailButtonLabel(
        rowScope: RowScope
    ) = with(rowScope) {
        // No style or colour is given, so the label follows the text style and content colour of
        // its surroundings.
        Text(
            text = stringResource(id = R.string.continue_without_email))
    }

    // Shows the no-email text with medium content alpha
    private fun buildNoEmailTextHolder() = @Composable {
        // The alpha takes effect because the Text sets no colour, so Material Text derives its
        // colour from the content colour at this alpha.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium, noEmailText)
    }

    val getNoEmailButtonLabel: @Composable (RowScope) -> Unit = { buildNoEmailButtonLabel(it) }
    val getNoEmailTextHolder = buildNoEmailTextHolder()
}
