/*
 * Shows a change-password screen: a full-size surface holds a column with an app bar, three masked
 * password fields, an optional error line and a save button pinned toward the bottom. The current
 * password lives in local Compose state, while the new and confirm entries are written into a
 * remembered PasswordForm. That form's isValid result decides whether save is enabled. Pressing
 * save hands the current password and the first new entry to onChangePassword; the caller decides
 * the outcome and sends any message back in through errorText.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import forms.validation.PasswordForm

/**
 * Fills the whole screen with the theme background and passes the three parameters straight to the
 * private content, in a different argument order.
 */
@Composable
fun ChangePasswordDisplay(
    onBackClick: () -> Unit,
    onChangePassword: (String, String) -> Unit,
    errorText: String
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        ChangePasswordContent(onBackClick, errorText, onChangePassword)
    }
}

@Composable
private fun ChangePasswordContent(
    onBackClick: () -> Unit,
    errorText: String,
    onChangePassword: (String, String) -> Unit,
) {
    // Starts empty and keeps what was typed across recompositions; plain remember does not keep it
    // across activity recreation.
    val currentPassword = remember {
        mutableStateOf("")
    }

    // Created once per composition and shared by the new-password field (password1) and the
    // confirm field (password2), so both entries feed one isValid check.
    val formState = remember {
        PasswordForm()
    }

    // Can be null when no software keyboard controller is available, which is why every hide call
    // below uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        appBarWithBack(
            title = stringResource(id = R.string.change_password),
            onBackClick = onBackClick,
            elevation = 0.dp,
        )

        Spacer(modifier = Modifier.height(25.dp))

        Text(
            text = stringResource(id = R.string.current_password),
            style = MaterialTheme.typography.body1
        )
        Spacer(modifier = Modifier.height(10.dp))
        // PasswordVisualTransformation only masks what is drawn; currentPassword still holds the
        // plain text that is sent on save.
        OutlinedTextField(
            value = currentPassword.value,
            onValueChange = {
                currentPassword.value = it
            },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color.Gray
            )
        )

        Spacer(modifier = Modifier.height(15.dp))

        Text(text = stringResource(id = R.string.enter_new_password), style = MaterialTheme.typography.body1)
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = formState.password1,
            onValueChange = {
                formState.password1 = it
            },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color.Gray
            )
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(text = stringResource(id = R.string.confirm_password), style = MaterialTheme.typography.body1)
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = formState.password2,
            onValueChange = {
                formState.password2 = it
            },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color.Gray
            )
        )

        Spacer(modifier = Modifier.height(15.dp))

        // An empty errorText shows nothing here, while the spacer above still keeps its 15 dp gap.
        if (errorText.isNotEmpty()) {
            Text(text = errorText, color = Color.Red)
        }

        // Takes up whatever column height is left after the fields and error line, so the save
        // button sits near the bottom instead of right under the inputs.
        Spacer(modifier = Modifier.weight(1F))

        // Only the current password and password1 go to onChangePassword; password2 is never
        // passed and counts only through formState. Whenever isValid returns false the button is
        // disabled, so the callback cannot fire.
        coloredButton(
            textId = R.string.save,
            color = MaterialTheme.colors.primary,
            onClick = {
                onChangePassword(currentPassword.value, formState.password1)
            },
            enabled = formState.isValid(),
        )
        // Keeps the save button 15 dp above the bottom edge of the screen.
        Spacer(modifier = Modifier.height(15.dp))
    }
}
