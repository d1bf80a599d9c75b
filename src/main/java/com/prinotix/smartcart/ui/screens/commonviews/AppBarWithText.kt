/*
 * Builds a 56dp-high top row from whichever synonym parameters a screen passes, taking the first
 * non-null title resource, back callback and action callback each in a fixed order. The back arrow
 * appears only when some back callback is given, and the title takes the remaining width. The
 * right-hand text button appears only when an action callback exists and showReadyButton is true.
 * Its three enabled flags are combined, so any one of them set to false disables it.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

/**
 * A screen's top bar: a back button, the title, and an optional action button on the right.
 * The screens name the title, the callbacks and the action's enabled flag each in their own
 * words; any one of the synonyms may be passed.
 */
@Composable
fun appBarWithText(
    @StringRes titleId: Int? = null,
    @StringRes titleRes: Int? = null,
    @StringRes titleResId: Int? = null,
    @StringRes headerText: Int? = null,
    @StringRes textResID: Int? = null,
    @StringRes text: Int? = null,
    @StringRes cancelStr: Int? = null,
    onBackClick: (() -> Unit)? = null,
    onCancelClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
    onIconClick: (() -> Unit)? = null,
    onBackArrowClick: (() -> Unit)? = null,
    onCheckClick: (() -> Unit)? = null,
    onSaveClick: (() -> Unit)? = null,
    onReadyClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
    isBtnEnabled: Boolean = true,
    enabledSave: Boolean = true,
    isChecked: Boolean = true,
    showReadyButton: Boolean = true,
    padding: Dp = 0.dp,
) {
    // The Elvis chain picks the first non-null value in declaration order: titleId = A with text =
    // B shows A, and passing none leaves title null so the Text shows an empty string.
    val title = titleId ?: titleRes ?: titleResId ?: headerText ?: textResID ?: text
    // Back callbacks are tried in the same fixed order, so if onBackClick and onCloseClick are
    // both set, only onBackClick is wired to the arrow.
    val back = onBackClick ?: onCancelClick ?: onCloseClick ?: onIconClick ?: onBackArrowClick
    val action = onCheckClick ?: onSaveClick ?: onReadyClick ?: onActionClick
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (back != null) {
            IconButton(onClick = back) {
                Icon(Icons.Default.ArrowBack, contentDescription = stringResource(R.string.app_bar_back))
            }
        }
        Text(
            text = if (title != null) stringResource(title) else "",
            modifier = Modifier.weight(1f),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Both conditions are needed: an action with showReadyButton = false hides the button, and
        // showReadyButton alone without any action callback shows nothing.
        if (action != null && showReadyButton) {
            // The flags are ANDed, so isBtnEnabled = true, enabledSave = false and isChecked =
            // true leave the button disabled.
            TextButton(onClick = action, enabled = isBtnEnabled && enabledSave && isChecked) {
                // When cancelStr is given it replaces the default app_bar_ready label; it changes
                // only the text, not which callback runs.
                Text(stringResource(cancelStr ?: R.string.app_bar_ready))
            }
        }
    }
}
