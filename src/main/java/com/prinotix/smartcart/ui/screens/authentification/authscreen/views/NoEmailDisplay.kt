/*
 * Compose screen that asks for an email before sign-in continues: a title, a prompt, one email
 * field, a tappable forgot-password line and a Next button at the bottom. The typed text lives in
 * a remembered EmailConfirmState. Next is enabled only while that state's isValid() returns true,
 * and pressing it sends the current text to onEmailConfirm. The back and forgot-password taps go
 * straight to the caller's callbacks.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.EmptyTopAppbar
import com.prinotix.smartcart.R
import forms.validation.EmailConfirmState

@Composable
fun NoEmailDisplay(
    onBackPressed: () -> Unit,
    onEmailConfirm: (String) -> Unit,
    onForgotPasswordClick: () -> Unit
) {
    // The top bar is a 4.dp EmptyTopAppbar that only gets the back callback. The page background
    // comes from the colorWhite resource.
    Scaffold(
        topBar = { EmptyTopAppbar(onBackPressed = onBackPressed, height = 4.dp) },
        backgroundColor = colorResource(id = R.color.colorWhite)
    ) {
        Column {
            // remember keeps one EmailConfirmState across recompositions. Without it, every redraw
            // would create a fresh state and lose the typed text.
            val emailConfirmState = remember { EmailConfirmState() }
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = stringResource(id = R.string.title_auth_activity),
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = stringResource(id = R.string.is_it_you_login_screen),
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = Color.Black
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The text is read during composition, so the field shows what the state holds on each
            // pass. onValueChange writes every keystroke back into that same object.
            val text = emailConfirmState.text
            TextField(
                value = text,
                onValueChange = { emailConfirmState.text = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.body1,
                label = { Text(text = stringResource(id = R.string.email)) },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent
                )
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The clickable modifier makes this plain Text act as a link. Unlike the recovery link
            // in LoginFragment, its callback carries no email text.
            Text(
                text = stringResource(id = R.string.forgot_password_login_screen),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { onForgotPasswordClick() },
                color = colorResource(id = R.color.crayola)
            )
            // A weighted spacer takes the height left over in the Column, which pushes the button
            // and the final 15.dp spacer to the bottom.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // Validity is checked again on each composition. While it is false the button is
            // disabled and onClick cannot fire, so onEmailConfirm only gets text that passed
            // isValid() when the screen last drew.
            val isValid = emailConfirmState.isValid()
            Button(
                onClick = { onEmailConfirm(emailConfirmState.text) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 16.dp),
                enabled = isValid,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.colorPrimary),
                ),
                content = { Text(text = stringResource(id = R.string.next)) }
            )
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}
