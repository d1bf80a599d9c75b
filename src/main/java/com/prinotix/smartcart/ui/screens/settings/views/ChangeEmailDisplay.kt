/*
 * Shows a screen where the user types a new email address and confirms it. One remembered
 * EmailConfirmState holds the text and focus, and the field, the error line and the button all
 * read from it. Focus loss asks the state to show errors if the field is dirty. The confirm button
 * is enabled only while state.isValid() is true, and it passes the current text to
 * onEmailChangeClick. The caller handles the actual change and navigation through the two
 * callbacks.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import forms.validation.EmailConfirmState
import textfield.TextFieldError

@Composable
fun ChangeEmailDisplay(
    onBackClick: () -> Unit,
    onEmailChangeClick: (new: String) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        // remember keeps the same EmailConfirmState across recompositions of this content. It is
        // created fresh whenever the screen enters composition again, so text typed before leaving
        // is not restored.
        val state = remember { EmailConfirmState() }
        // This controller can be null, so it is passed on unchecked and onKeyboardDone tests it
        // before use.
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            appBarWithBack(stringResource(id = R.string.change_email), onBackClick, 0.dp)
            Spacer(Modifier.height(20.dp))
            BorderTextField(
                hint = stringResource(id = R.string.email),
                text = state.text,
                isFocused = state.isFocused,
                modifier = Modifier.onFocusChanged { onFocusChanged(state, it.isFocused) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onKeyboardDone(keyboardController) }),
                onTextChange = { onEmailTextChanged(state, it) },
            )
            // The error line is shown only when the state returns a non-null message. It sits
            // directly under the field it refers to.
            state.getErrorMessage()?.let {
                TextFieldError(textError = it)
            }
            // The weighted spacer takes all the height left in the Column, which pushes the
            // confirm button to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            // enabled is read again on each recomposition, so the button follows state.isValid()
            // as the text and focus change.
            coloredButton(R.string.confirm_change_email, MaterialTheme.colors.primary, enabled = state.isValid(), onClick = { onSubmitClick(onEmailChangeClick, state) })
            Spacer(Modifier.height(15.dp))
        }
    }
}

/**
 * Focus is forwarded to the state first. showErrorsIfDirty is called only when focus is lost, so
 * gaining focus never triggers it.
 */
private fun onFocusChanged(state: EmailConfirmState, focus: Boolean) {
    state.onFocusChanged(focus)
    if (!focus) state.showErrorsIfDirty()
}

/**
 * The Done action only hides the keyboard. It never submits, so confirming needs the button.
 */
private fun onKeyboardDone(keyboardController: SoftwareKeyboardController?) {
    if (keyboardController != null) {
        keyboardController.hide()
    }
}

private fun onEmailTextChanged(state: EmailConfirmState, account: String) {
    state.text = account
}

/**
 * The text is sent exactly as stored, with no check here. Only the button's enabled flag stands
 * between invalid input and this call.
 */
private fun onSubmitClick(onEmailChangeClick: (new: String) -> Unit, state: EmailConfirmState) {
    onEmailChangeClick(state.text)
}
