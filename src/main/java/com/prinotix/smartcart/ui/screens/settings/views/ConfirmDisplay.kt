/*
 * Full-screen confirmation message shown after an email, password or profile action.
 * ConfirmEmailDisplay puts the content on a background Surface, and confirmEmailContent picks the
 * icon, title, body and button label from the type string. Each text choice falls back to the
 * email variant for any other string, but the icon falls back to the check circle, so an unknown
 * type such as "phone" shows a check circle with the email texts and a close button. The only
 * interaction is the bottom button, which runs onCloseClick.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton

/**
 * Public entry point; type picks the confirmation variant, and onCloseClick is wired to the single
 * button at the bottom.
 */
@Composable
fun ConfirmEmailDisplay(
    onCloseClick: () -> Unit,
    type: String,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        confirmEmailContent(type, onCloseClick)
    }
}

@Composable()
private fun confirmEmailContent(
    type: String,
    onCloseClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(30.dp))
        // Only "email" gets the envelope icon; "password", "profile" and any unknown string all
        // show the check circle.
        Image(
            painter = painterResource(id = when(type) {
                "email" -> R.drawable.ic_email
                "password" -> R.drawable.ic_check_circle
                "profile" -> R.drawable.ic_check_circle
                else -> R.drawable.ic_check_circle
            }),
            contentDescription = "email",
            modifier = Modifier.size(100.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Title text: "profile" shows profile_has_been_updated, while an unrecognised type falls
        // back to the email title.
        Text(
            text = stringResource(id = when(type) {
                "email" -> R.string.check_you_email
                "password" -> R.string.password_change_request_has_been_sent
                "profile" -> R.string.profile_has_been_updated
                else -> R.string.check_you_email
            }),
            color = Color(0xFF000000),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Body text follows the same mapping as the title, again falling back to the email wording
        // for unknown types.
        Text(
            text = stringResource(id = when(type) {
                "email" -> R.string.to_update_your_email
                "password" -> R.string.to_update_your_password
                "profile" -> R.string.profile_updated
                else -> R.string.to_update_your_email
            }),
            color = Color(0xFF000000),
            fontSize = 14.sp
        )
        // The weighted spacer takes up whatever height is left in the column, which pushes the
        // button toward the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        // The button label is "ok" only for "profile"; email, password and unknown types all show
        // "close".
        coloredButton(
            textId = when(type) {
                "email" -> R.string.close
                "password" -> R.string.close
                "profile" -> R.string.ok
                else -> R.string.close
            },
            color = MaterialTheme.colors.primary,
            onClick = onCloseClick
        )
        Spacer(modifier = Modifier.height(15.dp))
    }
}
