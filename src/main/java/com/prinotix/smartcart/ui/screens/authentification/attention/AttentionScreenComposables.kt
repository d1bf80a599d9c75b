package com.prinotix.smartcart.ui.screens.authentification.attention

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import app.theme.AppFonts
import theme.TitleTextColor

/**
 * Holds the composable slots for the attention screen as lambdas, so the screen can pass them as
 * parameters without building them itself.
 */
object AttentionScreenComposables {
    /**
     * The lambda representing the illustration.
     */
    val illustrationLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.illustration3_image),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Black
        )
    }

    /**
     * Builds the small icon for content.
     */
    @Composable
    private fun buildSmallIcon() {
        // Sized at 18 dp to fit inside the 48 dp touch target that IconButton provides.
        Icon(
            painter = painterResource(R.drawable.dismiss_image),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Black
        )
    }

    /**
     * The lambda representing the content.
     */
    val contentLambda: @Composable (snackBarData: SnackbarData) -> Unit = { buildContent(it) }

    /**
     * Builds the content of the snack bar.
     *
     * @param data The SnackbarData containing information about the snack bar.
     */
    @Composable
    private fun buildContent(data: SnackbarData) {
        // The action slot holds the dismiss button and the content slot holds the message, with
        // corners rounded to 8 dp.
        Snackbar(
            action = { buildDismissButton(data) },
            shape = RoundedCornerShape(8.dp),
            content = { buildMessageText(data) }
        )
    }

    /**
     * Builds the dismiss button for the snack bar.
     *
     * @param data The SnackbarData containing information about the snack bar.
     */
    @Composable
    private fun buildDismissButton(data: SnackbarData) {
        // Dismissing goes through SnackbarData, which lets the host that showed the snackbar
        // remove it and show the next one.
        IconButton(onClick = data::dismiss) { buildSmallIcon() }
    }

    /**
     * Builds the message text for the snack bar.
     *
     * @param data The SnackbarData containing information about the snack bar.
     */
    @Composable
    private fun buildMessageText(data: SnackbarData) {
        // Shows only the message from the visuals; any action label in the data is not displayed,
        // since the action slot is the dismiss icon.
        Text(
            text = data.visuals.message,
            style = TextStyle(fontSize = 14.sp, color = Color.White, fontFamily = AppFonts.getRobotoFont())
        )
    }

    /**
     * Builds the close icon.
     */
    @Composable
    private fun buildCloseIcon() {
        // This is the only icon here with a content description, so screen readers announce the
        // back arrow but skip the decorative ones.
        Icon(
            painter = painterResource(R.drawable.baseline_arrow_back_24),
            contentDescription = "Close button",
            tint = Color.Black
        )
    }

    /**
     * The lambda representing the close icon.
     */
    val closeIconLambda: @Composable () -> Unit = { buildCloseIcon() }

    /**
     * Builds the title text.
     */
    @Composable
    private fun buildTitleText() {
        Text(
            text = stringResource(
                R.string.forgot_password
            ), style = TextStyle(fontSize = 14.sp, color = TitleTextColor, fontFamily = AppFonts.getRobotoFont())
        )
    }

    /**
     * The lambda representing the title text.
     */
    val titleLambda: @Composable () -> Unit = { buildTitleText() }

    /**
     * Builds the button text.
     *
     */
    @Composable
    private fun RowScope.buildButtonText() {
        // Declared on RowScope so it can only be placed in a row-based slot such as a button's
        // content.
        Text(
            text = stringResource(R.string.button_text),
            modifier = Modifier,
            style = TextStyle(fontSize = 16.sp, color = Color.White, fontFamily = AppFonts.getRobotoFont())
        )
    }

    /**
     * The lambda representing the button text.
     */
    val buttonLambda: @Composable (RowScope.() -> Unit) = { buildButtonText() }
}
