/*
 * Draws the settings screen in Jetpack Compose: account rows, localization rows and social-account
 * switches, with an error dialog on top. Account and localization rows only forward taps to caller
 * callbacks. Apart from the dialog flag, every value shown comes from userSettingsResponse. Each
 * social switch either unlinks its provider through onDeleteSocial with a provider key or starts
 * that provider's connect flow. Facebook and Google logins finish here and pass the provider name
 * and token to onSaveSocial, while VK and Odnoklassniki are handed to the caller and the activity.
 * SettingsItem and SettingsSocialItem draw the shared 52 dp row with a divider.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import dialogs.errorTitle
import message.MessageData
import language.Language
import app.prefs.AppPreferences
import usersettings.UserSettingsResponse
import java.util.Locale

/**
 * Switch positions mirror the is...Connected flags of userSettingsResponse, so the screen changes
 * only when the caller recomposes it with a new response after a save or delete callback.
 */
@Composable
fun SettingsDisplay(
    userSettingsResponse: UserSettingsResponse,
    onEmailChangeClick: () -> Unit,
    onBackClick: () -> Unit,
    onChangePasswordClick: () -> Unit,
    onChangeProfileClick: () -> Unit,
    onCountryClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onSaveSocial: (String, String) -> Unit,
    navActivity: HavActivity,
    errorData: MessageData,
    onErrorShow: (Int) -> Unit,
    onDeleteSocial: (String) -> Unit,
    onNotificationsCLick: () -> Unit,
    onVkClick: () -> Unit
) {
    // Read during composition because LocalContext.current cannot be read inside the
    // non-composable click lambda that builds the Google client.
    val context = LocalContext.current
    // Resolved here for the same reason: stringResource is composable, so the value later given to
    // requestIdToken must be read during composition.
    val serverClientId = stringResource(id = R.string.settings_settings)
    // This same instance must go to both registerCallback and logInWithReadPermissions so the
    // Facebook login outcome reaches the callback below.
    val callbackManager = CallbackManager.Factory.create()
    var signInClient: GoogleApiClient? = null
    // Drives the errorTitle dialog; the LaunchedEffect near the end sets it from errorData, and
    // dismissing the dialog clears it.
    var showError by remember { mutableStateOf(false) }
    val showHint = remember { mutableStateOf(false) }
    // Resolved from resources for the current configuration and matched against the Language codes
    // below.
    val languageCode = stringResource(id = R.string.app_lang)
    // Receives the result of the intent launched from the Google switch; a successful result gives
    // the account's ID token, which is saved under the provider key google.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(it.data!!)
        try {
            val account = result!!.signInAccount!!
            onSaveSocial("google", account.idToken!!)
        } catch (e: ApiException) {
            Log.w("TAG", "Google sign in failed", e)
            onErrorShow(R.string.social_auth_error)
        }
    }
    // Success saves the Facebook access token under the key facebook; an error and a user cancel
    // both show the same social_auth_error message.
    LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            onSaveSocial("facebook", result.accessToken.token)
        }

        override fun onError(error: FacebookException) {
            onErrorShow(R.string.social_auth_error)
        }

        override fun onCancel() {
            onErrorShow(R.string.social_auth_error)
        }
    })
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The horizontal padding is zero because the enclosing Column already pads 16 dp
                // on each side; the action button forwards to onNotificationsCLick.
                appBarWithBack(
                    title = stringResource(id = R.string.title_settings),
                    onBackClick = onBackClick,
                    horizontalPadding = 0.dp,
                    onActionClick = onNotificationsCLick,
                    showAction = true
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(id = R.string.common_common),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Shows the change_mail text as a caption above the address; email is
                // force-unwrapped, so the response must carry a non-null email.
                SettingsItem(
                    iconRes = R.drawable.nick_small,
                    text = userSettingsResponse.email!!,
                    showSubtitle = true,
                    subtitle = stringResource(id = R.string.change_mail),
                    onItemClick = onEmailChangeClick
                )
                SettingsItem(
                    iconRes = R.drawable.password,
                    text = stringResource(id = R.string.change_password),
                    onItemClick = onChangePasswordClick
                )
                SettingsItem(
                    iconRes = R.drawable.edit_profile,
                    text = stringResource(id = R.string.edit_profile),
                    onItemClick = onChangeProfileClick
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(id = R.string.localization),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // A null countryName renders as empty text rather than failing.
                SettingsItem(
                    iconRes = R.drawable.ic_arrow_next_16dp_r,
                    text = userSettingsResponse.countryName ?: "",
                    onItemClick = onCountryClick
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(id = R.string.country),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Falls back to English when no language matches the current code
                val language = Language.values().firstOrNull { it.code == languageCode }
                SettingsItem(
                    iconRes = R.drawable.ic_arrow_next_16dp_r,
                    text = stringResource(id = language?.titleRes ?: Language.ENGLISH.titleRes),
                    onItemClick = onLanguageClick
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(id = R.string.social_accounts),
                    style = MaterialTheme.typography.caption
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Every social row follows one rule: when connected, a tap unlinks the provider by
                // its key, and otherwise it starts that provider's connect flow. The switch itself
                // does not move until a new userSettingsResponse arrives.
                SettingsSocialItem(
                    iconRes = R.drawable.vk,
                    textRes = R.string.social_vk,
                    onClick = {
                        if (userSettingsResponse.isVkConnected) {
                            onDeleteSocial("vk")
                        } else {
                            onVkClick()
                        }
                    },
                    checked = userSettingsResponse.isVkConnected
                )
                Log.e("COUNTRY", AppPreferences().getCountryCode().toString())
                // Facebook login is not offered when the saved country is Russia
                if (AppPreferences().getCountryCode()?.lowercase(Locale.ROOT) != "ru") {
                    SettingsSocialItem(
                        iconRes = R.drawable.mesager,
                        textRes = R.string.social_faceb,
                        onClick = {
                            if (userSettingsResponse.isFacebookConnected) {
                                onDeleteSocial("facebook")
                            } else {
                                // The activity hosts the login UI. The outcome arrives through
                                // callbackManager at the callback registered above.
                                LoginManager.getInstance().logInWithReadPermissions(
                                    navActivity,
                                    callbackManager,
                                    listOf(
                                        "user_friends",
                                        "email",
                                        "user_birthday",
                                        "public_profile"
                                    )
                                )
                            }
                        },
                        checked = userSettingsResponse.isFacebookConnected
                    )
                }
                SettingsSocialItem(
                    iconRes = R.drawable.ok,
                    textRes = R.string.social_classmates,
                    onClick = {
                        if (userSettingsResponse.isOdnoklassnikiConnected) {
                            onDeleteSocial("odnoklassniki")
                        } else {
                            // Connecting Odnoklassniki is delegated entirely to the activity's
                            // onAction.
                            navActivity.onAction()
                        }
                    },
                    checked = userSettingsResponse.isOdnoklassnikiConnected
                )
                SettingsSocialItem(
                    iconRes = R.drawable.google,
                    textRes = R.string.social_google,
                    onClick = {
                        if (userSettingsResponse.isGoogleConnected) {
                            onDeleteSocial("google")
                        } else {
                            // Requests email and an ID token for serverClientId. Without
                            // requestIdToken the account's idToken would be null and the launcher
                            // callback's force-unwrap would fail.
                            val gso =
                                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestScopes(
                                        Scope("email"),
                                        Scope("https://www.googleapis.com/auth/plus.login")
                                    )
                                    .requestIdToken(serverClientId)
                                    .requestEmail()
                                    .build()
                            val client = GoogleApiClient.Builder(context)
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build()
                            // The sign-in intent is taken from this client and started through the
                            // launcher, so its result returns to the launcher callback at the top.
                            signInClient = client
                            launcher.launch(Auth.GoogleSignInApi.getSignInIntent(signInClient!!))
                        }
                    },
                    checked = userSettingsResponse.isGoogleConnected
                )
            }
        }
        // The dialog stays visible while showError is true; its dismiss lambda sets the flag to
        // false.
        if (showError) {
            errorTitle({ showError = false }, errorData.message)
        }
        // Keyed on the message text. A new message re-reads hasError into showError, but a repeat
        // of the same message does not restart the effect, so a dismissed dialog stays hidden.
        LaunchedEffect(errorData.message) {
            showError = errorData.hasError
        }
        SideEffect { }
    }
}

/**
 * A clickable row with an icon, an optional caption above the main text, a right arrow pushed to
 * the far end, and a divider. The caller's modifier is appended after the built-in height, width
 * and click modifiers.
 */
@Composable
fun SettingsItem(
    modifier: Modifier = Modifier,
    iconRes: Int,
    text: String,
    showSubtitle: Boolean = false,
    subtitle: String = "",
    onItemClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .height(52.dp)
            .wrapContentWidth()
            .clickable { onItemClick() }
            .then(modifier)
    ) {
        // The row is 51 dp so that, with the divider's default 1 dp thickness, the column totals
        // exactly 52 dp: 51 + 1 = 52.
        Row(
            modifier = Modifier
                .height(51.dp)
                .wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "save_item",
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(15.dp))
            Column {
                // The caption sits above the main text and is drawn only when showSubtitle is
                // true, so the empty default subtitle is never shown by itself.
                if (showSubtitle) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.caption
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                }
                Text(
                    text = text,
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }
            // The weighted spacer takes all remaining width, which pins the arrow to the row's
            // trailing edge.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.arrow_right),
                contentDescription = "arrow_right",
                modifier = Modifier.size(14.dp)
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.divider)
        )
    }
}

/**
 * Uses the same 52 dp layout as SettingsItem, but the row has no click modifier, so only the
 * Switch responds to taps.
 */
@Composable
fun SettingsSocialItem(
    modifier: Modifier = Modifier,
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit,
    checked: Boolean = false
) {
    Column(
        modifier = Modifier
            .height(52.dp)
            .wrapContentWidth()
            .then(modifier)
    ) {
        Row(
            modifier = Modifier
                .height(51.dp)
                .wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "social",
                modifier = Modifier.size(19.dp)
            )
            Spacer(modifier = Modifier.width(15.dp))
            Text(
                text = stringResource(id = textRes),
                color = Color.Black,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            // The requested new value is ignored and onClick decides what happens. Because checked
            // stays as passed in, the switch moves only when the caller supplies a new value.
            Switch(
                checked = checked,
                onCheckedChange = { onClick() },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(id = R.color.switch_thumb_checked)
                )
            )
        }
        // Matches SettingsItem's divider, so social rows and plain rows share one separator style.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.divider)
        )
    }
}
