/*
 * Draws the sign-in screen: a scaffold holding the email and password form, with a loading overlay
 * and an error alert stacked over it. The caller owns the email state and updates it through
 * onValueChanged, while the password state is remembered inside the form. Both submit routes hand
 * the two texts to onSignInClick: the password field's Done action and the button. The alert's
 * dismiss goes straight to the view model as an event. Its action stores the failed request on the
 * back stack entry and then navigates to the message screen.
 */
package app.signin.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.common.scrollableForOrientation
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.authentification.recovery.RecoveryActivity
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInViewModel
import login.state.ErrorModel
import components.AuthTopAppbar
import components.Email
import components.LoadingAuthView
import components.Password
import components.AlertMessage
import forms.validation.EmailConfirmState
import forms.validation.PasswordConfirmState
import signinevents.SignInEvent

/**
 * Loading and error flags come from the caller on each recomposition, so this function keeps no
 * sign-in state of its own.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SignInDisplay(
  showLoading: Boolean = false,
  errorModel: ErrorModel,
  navController: NavController,
  emailState: EmailConfirmState = EmailConfirmState(),
  signInViewModel: SignInViewModel,
  onBackPressed: () -> Unit,
  onSignInClick: (email: String, password: String) -> Unit,
  onValueChanged: (EmailConfirmState) -> Unit
) {
  // Composition locals are read once here and handed down, so signInContent receives them as plain
  // parameters.
  val configuration = LocalConfiguration.current
  val keyboardController = LocalSoftwareKeyboardController.current
  val context = LocalContext.current

  // Box draws later children on top, so the loading view covers the scaffold and the alert sits
  // above both.
  Box {
    Scaffold(
      modifier = Modifier.fillMaxSize(),
      backgroundColor = colorResource(id = R.color.theme_primary),
      topBar = {
        topBar(
          onBackPressed
        )
      }
    ) { paddingValues ->
      signInContent(
        configuration = configuration,
        onValueChanged = onValueChanged,
        emailState = emailState,
        onSignInClick = onSignInClick,
        keyboardController = keyboardController,
        context = context,
        it = paddingValues
      )
    }

    // The form stays composed under the overlay, so the remembered password state is kept while
    // loading.
    if (showLoading) {
      LoadingAuthView()
    }

    // Dismissing only sends CloseMessage; the dialog stays up until the view model turns
    // showMessage off.
    if (errorModel.showMessage) {
      // The action does not send CloseMessage first, so showMessage is left as it is when the
      // message screen opens.
      AlertMessage(
        onDismiss = { clearError(signInViewModel) },
        messageText = errorModel.message,
        request = errorModel.contactInfo,
        onAction = { sendSignInMessage(navController, errorModel) }
      )
    }
  }
}

@Composable
private fun signInContent(
  configuration: Configuration,
  onValueChanged: (EmailConfirmState) -> Unit,
  emailState: EmailConfirmState,
  onSignInClick: (email: String, password: String) -> Unit,
  keyboardController: SoftwareKeyboardController?,
  context: Context,
  it: PaddingValues
) {
  // Remembered without keys, so one PasswordConfirmState lasts as long as this form stays in
  // composition.
  val errorState = remember { PasswordConfirmState() }
  Column(
    modifier = Modifier.scrollableForOrientation(
      configuration = configuration,
      scrollState = rememberScrollState()
    ),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Column(
      modifier = Modifier.width(303.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Spacer(modifier = Modifier.height(30.dp))
      Text(
        text = stringResource(R.string.sign_in)
      )
      Spacer(modifier = Modifier.height(15.dp))
      Email(
        onEmailChange = onValueChanged,
        emailState = emailState
      )
      Spacer(modifier = Modifier.height(15.dp))

      // Keyed on emailState and onSignInClick so that a new email state or callback gives a new
      // lambda. errorState needs no key because its identity never changes here.
      val onPasswordDone = remember(emailState, onSignInClick) {
        { submitSignIn(emailState, errorState, onSignInClick) }
      }
      Password(
        label = stringResource(R.string.password),
        passwordState = errorState,
        onDone = onPasswordDone
      )
      Spacer(modifier = Modifier.height(30.dp))
      // keyboardController is a key because this lambda hides the keyboard after submitting.
      val onButtonClick = remember(onSignInClick, emailState, keyboardController) {
        { signInAndDismiss(onSignInClick, emailState, errorState, keyboardController) }
      }
      // The button is enabled only while both states report valid. For example, a valid email with
      // an invalid password leaves it disabled. Its click path therefore runs no check of its own,
      // unlike Done.
      Button(
        onClick = onButtonClick,
        modifier = Modifier
          .fillMaxWidth()
          .height(46.dp),
        content = SignInButtonComposables.buttonContent,
        enabled = emailState.isValid() && errorState.isValid(),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.theme_accent))
      )
      Spacer(modifier = Modifier.height(30.dp))
      // Keyed on context, so the click lambda is reused until the composition's context changes.
      val onRecoveryClick = remember(context) { { openRecovery(context) } }
      Text(
        text = stringResource(id = R.string.i_lost_password),
        modifier = Modifier.clickable(onClick = onRecoveryClick),
        color = Color.Black,
        fontSize = 16.sp
      )
    }
  }
}

/**
 * Guard for the keyboard Done path. If either field is invalid, nothing is sent, and this function
 * shows no error.
 */
private fun submitSignIn(
  emailState: EmailConfirmState,
  errorState: PasswordConfirmState,
  onSignInClick: (email: String, password: String) -> Unit
) {
  if (emailState.isValid() && errorState.isValid()) {
    onSignInClick(emailState.text, errorState.text)
  }
}

/**
 * Button path: sends the current texts, then hides the soft keyboard. When the controller is null,
 * only the sign-in callback runs.
 */
private fun signInAndDismiss(
  onSignInClick: (email: String, password: String) -> Unit,
  emailState: EmailConfirmState,
  errorState: PasswordConfirmState,
  keyboardController: SoftwareKeyboardController?
) {
  onSignInClick(emailState.text, errorState.text)
  keyboardController?.hide()
}

/**
 * Opens recovery as a separate activity through an explicit Intent, outside the NavController used
 * for the message screen.
 */
private fun openRecovery(context: Context) {
  context.startActivity(Intent(context, RecoveryActivity::class.java))
}

/**
 * Takes the view model directly, so dismissing the alert bypasses the callbacks given to
 * SignInDisplay.
 */
private fun clearError(signInViewModel: SignInViewModel) {
  signInViewModel.onEvent(SignInEvent.CloseMessage)
}

// Hands the failed request over to the message screen before opening it
private fun sendSignInMessage(navController: NavController, errorModel: ErrorModel) {
  // Written before navigate, while the current entry is still sign-in; after navigating, the
  // current entry would be the new destination. With no current entry the values are skipped, but
  // navigation still happens.
  navController.currentBackStackEntry?.savedStateHandle?.apply {
    set("json", errorModel.contactInfo.json)
    set("request", errorModel.contactInfo.request)
  }
  navController.navigate("SendMessage")
}

/**
 * The bar colour matches the scaffold background, and back presses are forwarded unchanged to
 * onBackPressed.
 */
@Composable
private fun topBar(onBackPressed: () -> Unit): Unit =
  AuthTopAppbar(
    onBackPressed = { onBackPressed() },
    height = 0.dp,
    color = colorResource(id = R.color.theme_primary)
  )
