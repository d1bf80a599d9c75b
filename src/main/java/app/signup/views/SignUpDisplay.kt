/*
 * Renders the sign-up screen as a Box holding a scaffold with a back-navigating top bar, then a
 * fixed-width form of email and password fields, a sign-up button and a terms block. The
 * remembered field states feed both the keyboard Done action and the button, and each passes the
 * current email and password text to onSignUpClick. The caller drives the loading overlay and the
 * error dialog through isLoading and errorModel, and dismissing the error goes through the view
 * model.
 */
package app.signup.views

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import forms.validation.EmailConfirmState
import forms.validation.PasswordConfirmState
import components.AuthTopAppbar
import components.Email
import components.AlertMessage
import components.LoadingAuthView
import components.Password
import components.TermsBlock
import login.state.ErrorModel
import app.common.scrollableForOrientation
import signup.SignUpEvent
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SingUpViewModel

/**
 * The suppression is needed because the Scaffold content lambda never uses the padding it
 * receives.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SignUpDisplay(
    isLoading: Boolean = false,
    errorModel: ErrorModel,
    signUpViewModel: SingUpViewModel,
    onBackPressed: () -> Unit,
    onSignUpClick: (String, String) -> Unit
) {
    val configuration = LocalConfiguration.current
    // This controller can be null, so the button hides the keyboard through a safe call.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Children drawn later in a Box sit above earlier ones, so the loading view and the dialog
    // cover the scaffold.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            topBar = {
                AuthTopAppbar({ onBackPressed() }, 0.dp, colorResource(id = R.color.purple_700))
            },
            modifier = Modifier.fillMaxSize(),
            backgroundColor = colorResource(id = R.color.purple_700),
        ) {
            // remember keeps both field states across recompositions; without it, every
            // recomposition would clear what the user typed.
            val emailState = remember { EmailConfirmState() }
            val passwordState = remember { PasswordConfirmState() }
            Column(
                modifier = Modifier.scrollableForOrientation(
                    configuration = configuration,
                    scrollState = rememberScrollState()
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.width(303.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(text = stringResource(id = R.string.come_in_to_your_account))
                    Spacer(modifier = Modifier.height(15.dp))
                    Email(emailState = emailState)
                    Spacer(modifier = Modifier.height(15.dp))
                    // The Done action checks validity itself because, unlike the button, nothing
                    // else guards it; it also leaves the keyboard open.
                    Password(
                        label = stringResource(id = R.string.password),
                        passwordState = passwordState,
                        onDone = {
                            if (emailState.isValid() && passwordState.isValid())
                                onSignUpClick(emailState.text, passwordState.text)
                        }
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // onClick does not recheck validity and relies on enabled, which is recomputed
                    // on every recomposition from both field states.
                    Button(
                        onClick = {
                            onSignUpClick(emailState.text, passwordState.text)
                            softwareKeyboardController?.hide()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        enabled = emailState.isValid() && passwordState.isValid(),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.purple_500)),
                        content = { Text(text = stringResource(id = R.string.sign_up)) }
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    TermsBlock()
                }
            }
        }

        // The form stays composed underneath, so it keeps its field contents while loading.
        if (isLoading) LoadingAuthView()
        // The dialog's dismiss action sends SignUpEvent.ClearMessage to the view model. The dialog
        // shows for as long as errorModel.showMessage stays true.
        if (errorModel.showMessage)
            // The dialog always gets isLoading = false, whatever value the screen received.
            AlertMessage({ signUpViewModel.onEvent(SignUpEvent.ClearMessage) }, errorModel.message, isLoading = false)
    }
}
