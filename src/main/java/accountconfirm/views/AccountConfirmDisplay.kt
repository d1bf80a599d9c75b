/*
 * Renders a confirmation screen built from one AuthResponse. It shows the account's e-mail in one
 * row and the social account's name in a second row. The three helpers at the end turn the
 * response's provider string into that second row's background color, icon and label. The
 * composable keeps no state of its own. Back, the change-e-mail link and the "yes" button each
 * just invoke the matching callback passed in by the caller.
 */
package accountconfirm.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import components.EmptyTopAppbar

/**
 * Stateless composable: everything shown is read from authResponse on each recomposition, and
 * every user action is forwarded to a callback rather than handled here.
 */
@Composable
fun AccountConfirmDisplay(
    onBackPressed: () -> Unit,
    authResponse: AuthResponse,
    onSyncClick: () -> Unit,
    onChangeEmailClock: () -> Unit,
) {
    Scaffold(
        topBar = {
            EmptyTopAppbar(
                onBackPressed = { onBackPressed() },
                4.dp
            )
        },
        backgroundColor = colorResource(id = R.color.white),
        content = {
            Column {
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = stringResource(R.string.account_confirm_title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(30.dp))
                Text(
                    text = stringResource(R.string.account_confirm_mail_title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.Black
                )
                Spacer(modifier = Modifier.height(15.dp))
                // First row: mail icon, a fixed label and the account's e-mail on a white strip of
                // fixed 44 dp height, with children centred vertically.
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .background(Color.White)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_mail_canvas),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = stringResource(R.string.mail_label), color = Color.Black)
                    Spacer(modifier = Modifier.width(5.dp))
                    // The e-mail of the existing account.
                    Text(text = authResponse.email, color = Color.Black)
                }
                Spacer(modifier = Modifier.height(15.dp))
                // Second row is styled by provider. The background, icon and label all come from
                // authResponse.provider through the helpers below, so a provider string has to be
                // matched in all three to render consistently.
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .background(colorResource(getProviderColorRes(authResponse)))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = getProviderIconRes(authResponse)),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = stringResource(getProviderNameRes(authResponse)), color = Color.White)
                    Spacer(modifier = Modifier.width(5.dp))
                    // The name of the social account.
                    Text(text = authResponse.soc_info.name, color = Color.White)
                }
                Spacer(modifier = Modifier.height(15.dp))
                // padding comes before clickable in the chain, so the tappable area is the text
                // itself, without the 16 dp side insets.
                Text(
                    text = stringResource(R.string.account_confirm_mail_change),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickable { onChangeEmailClock() },
                    color = colorResource(id = R.color.smartcart_blue)
                )
                // weight(1f) takes all the height left in the Column, pushing the button and the
                // final 15 dp spacer to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                // The padding follows fillMaxWidth and height, so the full-width, 46 dp tall slot
                // keeps its size while the green button is inset 16 dp from each side.
                Button(modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 16.dp),
                    onClick = { onSyncClick() },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.smartcart_green_2))
                ) {
                    Text(text = stringResource(R.string.yes))
                }
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    )
}

/**
 * Matching is exact and case-sensitive: "google" gives gmail_layer, but "Google" or any unknown
 * string falls to gray_fa.
 */
fun getProviderColorRes(authResponse: AuthResponse) = when (authResponse.provider) {
    "google" -> R.color.gmail_layer
    "facebook" -> R.color.facebook_layer
    "vk" -> R.color.vk_layer
    "odnoklassniki" -> R.color.ok_layer
    else -> R.color.gray_fa
}

/**
 * Uses the same four provider strings as the color mapping; any other value yields 0, which the
 * second row passes straight to painterResource.
 */
fun getProviderIconRes(authResponse: AuthResponse) = when (authResponse.provider) {
    "google" -> R.drawable.icon_google_circle
    "facebook" -> R.drawable.icon_fb_circle
    "vk" -> R.drawable.icon_vk_circle
    "odnoklassniki" -> R.drawable.icon_ok_circle
    else -> 0
}

/**
 * Label mapping for the same four strings; unmatched providers also yield 0, which is passed to
 * stringResource.
 */
fun getProviderNameRes(authResponse: AuthResponse) = when (authResponse.provider) {
    "google" -> R.string.google
    "facebook" -> R.string.facebook
    "vk" -> R.string.vk
    "odnoklassniki" -> R.string.ok
    else -> 0
}
