/*
 * Supplies the label content for the authentication screen's buttons as composable lambdas that
 * fill a Row slot. Five private builders each place a drawable icon, a spacer, and white 14sp
 * medium-weight text with a 16sp line height. A sixth builder renders only black text. The public
 * vals wrap these builders once, when the object is first used, and take the RowScope as a
 * parameter. getSignUpButtonContent instead builds a new lambda on each call, with RowScope as its
 * receiver.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import com.prinotix.smartcart.R

object AuthDisplayComposables {

    /**
     * Apple label in a Row: an 18dp icon, an 8dp gap, then the text. Unlike the other social
     * labels, its text color comes from Color.White rather than Color.White.
     */
    @Composable
    private fun buildSocialButtonIconSmall(
        rowScope: RowScope,
    ) = with(rowScope){
        // Color.Unspecified leaves the drawable's own colours untinted. contentDescription is null
        // because the text beside the icon already names the action.
        Icon(
            painter = painterResource(id = R.drawable.apple),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Unspecified
        )

        // The icon plus this gap gives 18 + 8 = 26dp before the text, 2dp less than the 28dp used
        // by the other icon labels.
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(id = R.string.continue_with_apple),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * This label is built from R.drawable.vk and R.string.continue_with_vk. Its larger 22dp icon
     * uses a narrower 6dp gap, so it still adds up to 22 + 6 = 28dp before the text, the same as
     * the 20 + 8 of the 20dp labels.
     */
    @Composable
    private fun buildSocialButtonIconLarge(
        rowScope: RowScope,
    ) = with(rowScope){
        Icon(
            painter = painterResource(id = R.drawable.vk),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = stringResource(id = R.string.continue_with_vk),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Facebook label: a 20dp icon, an 8dp gap, then text in Color.White at 14sp with a 16sp line
     * height.
     */
    @Composable
    private fun buildSocialButtonIconMedium(
        rowScope: RowScope,
    ) = with(rowScope){
        Icon(
            painter = painterResource(id = R.drawable.facebook),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(id = R.string.continue_with_facebook),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * This label has text only, with no icon or spacer. Colour and size are passed as Text
     * parameters, so the weight and line height come from the surrounding text style rather than
     * the fixed values the social labels use.
     */
    @Composable
    private fun buildOutlinedButtonLabel(
        rowScope: RowScope,
    ) = with(rowScope){
        Text(
            text = stringResource(id = R.string.continue_without_log_in),
            color = Color.Black,
            fontSize = 14.sp
        )
    }

    /**
     * This label uses R.drawable.google_icon and R.string.continue_with_google and is laid out
     * like the R.drawable.ok label: a 20dp icon and an 8dp gap.
     */
    @Composable
    private fun buildSocialButtonIconBold(
        rowScope: RowScope,
    ) = with(rowScope){
        Icon(
            painter = painterResource(id = R.drawable.google_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(id = R.string.continue_with_google),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * This label uses R.drawable.ok and R.string.continue_with_ok, with a 20dp icon and an 8dp
     * gap.
     */
    @Composable
    private fun buildSocialButtonIconPlain(
        rowScope: RowScope,
    ) = with(rowScope){
        Icon(
            painter = painterResource(id = R.drawable.ok),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(id = R.string.continue_with_ok),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Each val holds one lambda created when the object is initialised, so every read returns the
     * same instance. The lambda forwards the RowScope to its builder: Plain uses the ok resources,
     * Small apple, Large vk, Medium facebook, and Bold google.
     */
    val getSocialButtonIconPlain: @Composable (RowScope) -> Unit = { buildSocialButtonIconPlain(it) }
    val getSocialButtonIconSmall: @Composable (RowScope) -> Unit = { buildSocialButtonIconSmall(it) }
    val getSocialButtonIconLarge: @Composable (RowScope) -> Unit = { buildSocialButtonIconLarge(it) }
    val getSocialButtonIconMedium: @Composable (RowScope) -> Unit = { buildSocialButtonIconMedium(it) }
    val getSocialButtonIconBold: @Composable (RowScope) -> Unit = { buildSocialButtonIconBold(it) }
    val getOutlinedButtonLabel: @Composable (RowScope) -> Unit = { buildOutlinedButtonLabel(it) }

    /** The hub's sign-up text button: "Sign up" in the e-mail button's colour. */
    fun getSignUpButtonContent(): @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.sign_up),
            color = Color(AppColors.getSignInEmailColor()),
            fontSize = 14.sp
        )
    }
}
