/*
 * Draws the sign-in screen as a Compose layout: a scrollable column of provider buttons and text,
 * with a loading overlay and an error warning stacked above it. Facebook and Google sign-in are
 * started from here, and their outcomes go back to the caller through onFbClick and onGoogleClick,
 * which get either a result or null. The VK, email sign-in, sign-up and attention buttons only
 * forward to the caller's lambdas. For Google, startGoogleSignIn builds the options and client and
 * launches the sign-in intent through the remembered launcher, whose result
 * handleGoogleSignInResult reads and passes on; dismissing the error warning sends CloseMessage to
 * the view model.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import login.state.AuthEvent
import login.state.ErrorModel
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import components.LoadingAuthView
import components.TermsBlock
import components.errorWarning
import kotlin.jvm.internal.Ref
import app.common.scrollableForOrientation
import app.theme.AppColors
import androidx.compose.runtime.remember

/**
 * The loading overlay appears only when the caller passes loading as true, and the error warning
 * appears only while errorModel.showMessage is true.
 */
@Composable
fun AuthDisplay(
    onFbClick: (LoginResult?) -> Unit,
    onGoogleClick: (GoogleSignInResult?) -> Unit,
    onVkClick: () -> Unit,
    onSignInClick: () -> Unit,
    onSignUpClick: () -> Unit,
    onAttentionClick: () -> Unit,
    navActivity: HavActivity,
    loading: Boolean = false,
    errorModel: ErrorModel,
    authViewModel: AuthViewModel,
) {
    val context = LocalContext.current
    // Read here because stringResource can only run during composition, not inside a click lambda;
    // it is later passed to requestIdToken.
    val serverClientId = stringResource(id = R.string.prinotix_server_client_id)

    // Facebook Callback Manager
    val facebookCallbackManager = remember { CallbackManager.Factory.create() }
    // A new empty holder is made on each composition; its element stays unset until the Google
    // button's click fills it in startGoogleSignIn.
    val googleSignInClient = Ref.ObjectRef<GoogleApiClient>()

    // Get Configuration for dynamic layouts
    val configuration = LocalConfiguration.current

    // Google Launcher
    val googleLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleGoogleSignInResult(onGoogleClick, result)
    }

    // Facebook Callback Registration
    LoginManager.getInstance().registerCallback(facebookCallbackManager,
        object : FacebookCallback<LoginResult> {
            // A successful login hands the LoginResult to the caller unchanged.
            override fun onSuccess(result: LoginResult) {
                onFbClick(result)
            }

            // Cancel and error both report null, so the caller cannot tell them apart from the
            // argument alone.
            override fun onCancel() {
                onFbClick(null)
            }

            override fun onError(error: FacebookException) {
                // The FacebookException is not passed on or logged.
                onFbClick(null)
            }
        })

    // Box draws its children in order, so the loading view and error warning declared after the
    // column sit on top of it.
    Box {
        Column(
            modifier = Modifier.scrollableForOrientation(configuration, rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Holds all screen content with 24dp of side padding and centered children.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(69.dp))

                // 1. LOGO
                Image(
                    painter = painterResource(id = 2131230970),
                    contentDescription = null,
                    modifier = Modifier
                        .height(59.dp),
                    contentScale = ContentScale.FillHeight
                )

                // 2. DESCRIPTION
                Text(
                    text = stringResource(id = R.string.auth_screen_description),
                    color = Color.Black,
                    fontSize = 14.sp
                )

                Spacer(modifier = Modifier.height(55.dp))

                // 3. FACEBOOK BUTTON (not shown for the "ru" locale)
                if (!App.getInstance().context.getString(R.string.locale).equals("ru")) {
                    // The Facebook button and its spacer appear only when the locale string, read
                    // from the App instance's context, is anything other than "ru".
                    Spacer(modifier = Modifier.height(8.dp))
                    // The click starts Facebook login from navActivity with the remembered
                    // callback manager, so the outcome arrives in the callback registered above.
                    SocialButton(
                        color = Color(AppColors.getFacebookColor()),
                        onButtonClick = {
                            loginWithFacebook(navActivity, facebookCallbackManager)
                        },
                        content = AuthDisplayComposables.getSocialButtonIconMedium
                    )
                }

                // 4. GOOGLE SIGN IN
                Spacer(modifier = Modifier.height(8.dp))
                // The white Google button has a border; each click builds a new client and
                // launches the sign-in intent.
                SocialButton(
                    color = Color.White,
                    borderEnabled = true,
                    onButtonClick = {
                        startGoogleSignIn(serverClientId, googleSignInClient, context, googleLauncher)
                    },
                    content = AuthDisplayComposables.getSocialButtonIconBold
                )

                // 5. VK BUTTON (Click Action)
                Spacer(modifier = Modifier.height(8.dp))
                // Passes onVkClick straight through, with no handling in this file.
                SocialButton(
                    color = Color(AppColors.getVKIdColor()),
                    onButtonClick = onVkClick,
                    content = AuthDisplayComposables.getSocialButtonIconLarge
                )

                // 6. ACTIVITY ACTION BUTTON
                Spacer(modifier = Modifier.height(8.dp))
                // The click goes through invokeCallback to navActivity.onAction().
                SocialButton(
                    color = Color(AppColors.getOdnoklassnikiColor()),
                    onButtonClick = {
                        invokeCallback(navActivity)
                    },
                    content = AuthDisplayComposables.getSocialButtonIconPlain
                )

                // 7. SIGN IN BUTTON
                Spacer(modifier = Modifier.height(8.dp))
                // Email sign-in is left entirely to the caller's onSignInClick.
                SocialButton(
                    color = Color(AppColors.getSignInEmailColor()),
                    onButtonClick = onSignInClick,
                    content = AuthDisplayComposables.getSocialButtonIconSmall
                )

                // 8. ATTENTION
                Spacer(modifier = Modifier.height(8.dp))
                SignInAttention(
                    onButtonClick = onAttentionClick
                )

                // 9. Dynamic Layout Logic (Portrait/Landscape)
                when(configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        // In portrait, the weighted spacer takes the leftover column height,
                        // pushing the footer and sign-up button toward the bottom.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        // In landscape, a fixed 30dp gap is used instead; any other orientation
                        // value adds no spacer here.
                        Spacer(modifier = Modifier.height(30.dp))
                    }
                }

                // 10. FOOTER TEXT
                Text(
                    text = stringResource(id = R.string.footer_auth_description),
                    color = colorResource(id = R.color.color_text_zagolovok),
                    fontSize = 13.sp
                )
                // Separates the footer text from the sign-up button.
                Spacer(modifier = Modifier.height(10.dp))

                // 11. SIGN UP TEXT BUTTON
                TextButton(
                    onClick = onSignUpClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    content = AuthDisplayComposables.getSignUpButtonContent()
                )

                Spacer(modifier = Modifier.height(15.dp))

                // Terms text sits at the end of the column, after the sign-up button.
                TermsBlock()
                Spacer(modifier = Modifier.height(15.dp))
            }
        }

        // Loading Overlay
        if (loading) {
            // Drawn over the whole column while loading is true.
            LoadingAuthView()
        }

        // Error Warning
        if (errorModel.showMessage) {
            // The warning's dismiss action dispatches CloseMessage; what it shows comes from
            // errorModel.message.
            errorWarning({ dispatchAttention(authViewModel) }, errorModel.message)
        }
    }
}

// --- Extracted Logic Functions ---

/**
 * Обрабатывает результат входа через Google.
 */
private fun handleGoogleSignInResult(
    onGoogleClick: (GoogleSignInResult?) -> Unit,
    result: ActivityResult
) {
    // The returned ActivityResult must carry an Intent; null data throws a NullPointerException
    // here, before the try block.
    val googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(result.data!!)
    try {
        // The whole GoogleSignInResult, successful or not, goes to the caller, which must check
        // its status itself.
        onGoogleClick(googleSignInResult)
    } catch (exception: ApiException) {
        // Only an ApiException thrown by onGoogleClick is logged and swallowed; any other
        // exception propagates.
        Log.w("TAG", "Google sign in failed", exception)
    }
}

/**
 * Отправляет событие ошибки в VM.
 */
private fun dispatchAttention(authViewModel: AuthViewModel) {
    // Whether showMessage then turns false depends on how the view model handles CloseMessage.
    val event = AuthEvent.CloseMessage
    authViewModel.onEvent(event)
}

/**
 * Выполняет вход через Facebook.
 */
private fun loginWithFacebook(navActivity: HavActivity, callbackManager: CallbackManager) {
    // This is the same singleton the Facebook callback was registered on, so the login outcome
    // reaches that callback.
    val loginManager = LoginManager.getInstance()
    // Asks for read permissions on friends, email, birthday and the public profile in one request.
    loginManager.logInWithReadPermissions(
        navActivity,
        callbackManager,
        listOf("user_friends", "email", "user_birthday", "public_profile")
    )
}

/**
 * Инициирует вход через Google.
 */
private fun startGoogleSignIn(
    serverClientId: String,
    googleSignInClient: Ref.ObjectRef<GoogleApiClient>,
    context: Context,
    googleLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // The options request the listed scopes, an ID token for serverClientId, and the user's email.
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(
            Scope("email"),
            Scope("https://www.googleapis.com/auth/plus.login")
        )
        .requestIdToken(serverClientId)
        .requestEmail()
        .build()

    // A new client is built on every click and stored in the holder, replacing any earlier one.
    googleSignInClient.element = GoogleApiClient.Builder(context)
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build()
    // The client must be set before this line, because the sign-in intent is created from it.
    val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleSignInClient.element)
    // The launcher's result callback runs handleGoogleSignInResult, which passes the result on to
    // onGoogleClick.
    googleLauncher.launch(signInIntent)
}

/**
 * Вызывает коллбек активности.
 */
private fun invokeCallback(navActivity: AuthScreenListener) {
    // Passes the click on to the listener's onAction with no arguments.
    navActivity.onAction()
}
