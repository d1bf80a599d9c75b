/*
 * Reusable Compose pieces for the sign-in screens: an email field and a password field bound to
 * caller-supplied validation state objects, two back-arrow top app bars, a full-screen loading
 * spinner and a terms and privacy footer that opens pages outside the app. Each input field writes
 * every keystroke into its state's text and reports focus changes to that state. When the field
 * loses focus, it asks the state to reveal errors if the field was edited. The error flag and the
 * message shown under each field both come from that same state, so the state object is the single
 * source the field reads and writes.
 */
package components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import forms.validation.EmailConfirmState
import forms.validation.PasswordConfirmState
import textfield.TextFieldError

/**
 * Renders an icon followed by an email TextField whose value lives in emailState. The default
 * state is created with remember, so it survives recomposition at this call site, but no caller
 * can see it unless the caller passes its own.
 */
@Composable
fun Email(
    onEmailChange: (EmailConfirmState) -> Unit = {},
    emailState: EmailConfirmState = remember { EmailConfirmState() },
    imeAction: ImeAction = ImeAction.Next,
    onDone: () -> Unit = {}
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = 2131231012),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))

        val email: String = emailState.text
        val modifier = Modifier.fillMaxWidth()
        // Every focus change is passed to the state. Only when focus leaves is showErrorsIfDirty
        // called, so typing alone never triggers that call here.
        val focusModifier = modifier.onFocusChanged {
            emailState.onFocusChanged(it.isFocused)
            if (!it.isFocused) {
                emailState.showErrorsIfDirty()
            }
        }
        // onValueChange stores the new text before calling onEmailChange, so the listener receives
        // the same state object already holding the latest input. onDone only runs when the
        // keyboard's Done action fires, so with the default Next action a caller wanting onDone
        // must pass ImeAction.Done.
        TextField(
            value = email,
            onValueChange = {
                emailState.text = it
                onEmailChange(emailState)
            },
            modifier = focusModifier,
            textStyle = LocalTextStyle.current.copy(fontSize = 16.sp, textAlign = TextAlign.Left),
            label = { Text(text = "Email") },
            isError = emailState.shouldShowError(),
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = imeAction,
            ),
            keyboardActions = KeyboardActions(
                onDone = { onDone() }
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = colorResource(id = 2131099860),
                unfocusedIndicatorColor = colorResource(id = 2131099860),
                disabledIndicatorColor = colorResource(id = 2131099860)
            )
        )
    }

    // A null message means no error row is drawn. Otherwise the message is emitted after the Row,
    // as a sibling in the caller's layout rather than inside the row.
    emailState.getErrorMessage()?.apply {
        TextFieldError(textError = this)
    }
}

/**
 * Back-arrow app bar with an optional small title on the theme's primary colour. The height
 * argument is passed as the bar's elevation, not its size.
 */
@Composable
fun EmptyTopAppbar(
    onBackPressed: () -> Unit,
    height: Dp,
    title: String = "",
) {
    TopAppBar(
        title = {
            Text(text = title, fontSize = 14.sp)
        },
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {},
        backgroundColor = MaterialTheme.colors.primary,
        elevation = height,
    )
}



/**
 * Fills all available space with a solid background and centres an indeterminate spinner over it.
 * The spinner colour can be overridden, and the default is read from resources during composition.
 */
@Composable
fun LoadingAuthView(
    color: Color = colorResource(id = 2131099851)
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = 2131099727))
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = color
        )
    }

}

/**
 * Works like Email but takes a required label and state and masks input with
 * PasswordVisualTransformation. It has no change callback, so callers see input only through
 * passwordState. Its default imeAction is Done, so onDone fires without extra setup.
 */
@Composable
fun Password(
    label: String,
    passwordState: PasswordConfirmState,
    modifier: Modifier = Modifier,
    imeAction: ImeAction = ImeAction.Done,
    onDone: () -> Unit = { }
){

    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = 2131231059),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        val password = passwordState.text
        // The caller's modifier is extended with fillMaxWidth and the focus handler. Any size or
        // padding it carries therefore applies to the text field, not to the icon row.
        TextField(
            value = password,
            onValueChange = {
                passwordState.text = it
            },
            modifier = modifier.fillMaxWidth().onFocusChanged {
                passwordState.onFocusChanged(it.isFocused)
                if (!it.isFocused) {
                    passwordState.showErrorsIfDirty()
                }
            },
            textStyle = MaterialTheme.typography.body1,
            label = {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    // The label is drawn at medium content alpha through CompositionLocalProvider,
                    // which dims it relative to the entered text.
                    Text(text = label, style = MaterialTheme.typography.body1)
                }
            },
            isError = passwordState.shouldShowError(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = imeAction,
            ),
            keyboardActions = KeyboardActions(
                onDone = { onDone() }
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = colorResource(id = 2131099860),
                unfocusedIndicatorColor = colorResource(id = 2131099860),
                disabledIndicatorColor = colorResource(id = 2131099860)
            )
        )
    }
    // As in Email, the error text sits below the row and appears only while the state returns a
    // message.
    passwordState.getErrorMessage()?.apply {
        TextFieldError(textError = this)
    }
}

/**
 * Shows the consent sentence with two tappable links. Each tap picks a page by the language string
 * and launches it with an ACTION_VIEW intent.
 */
@Composable
fun TermsBlock() {
    // The context is captured during composition because the click lambdas run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // the app's language decides which variant of the pages is opened
    val lang = App.instance().context.getString(R.string.lang)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.agree_with_terms),
            color = colorResource(id = 2131099860),
            fontSize = 12.sp
        )
        Row {
            Text(text = stringResource(R.string.terms_of_use),
                modifier = Modifier.clickable {
                    // Only the exact value "ru" selects the first page. Any other language string
                    // falls back to the second variant.
                    val url = when (lang) {
                        "ru" -> "https://shop.example/usloviya#privacy_policy"
                        else -> "https://shop.example/en/usloviya#privacy_policy"
                    }
                    // A plain ACTION_VIEW intent carrying the parsed link lets the system choose
                    // which installed app handles it.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    context.startActivity(i)
                },
                color = colorResource(id = 2131099860),
                fontSize = 12.sp)

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = stringResource(R.string.communication_with_the),
                color = colorResource(id = 2131099860),
                fontSize = 12.sp
            )
        }
        // The privacy link follows the same language rule and launch steps as the terms link
        // above.
        Text(text = stringResource(R.string.privacy_policy), modifier = Modifier.clickable {
            val url = when (lang) {
                "ru" -> "https://shop.example/confidential"
                else -> "https://shop.example/en/confidential"
            }
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            context.startActivity(i)
        }, color = colorResource(id = 2131099860), fontSize = 12.sp)
    }
}

/**
 * Like EmptyTopAppbar but with no title and a caller-chosen background colour that defaults to the
 * theme's primary. Here too, height sets the elevation.
 */
@Composable
fun AuthTopAppbar(
    onBackPressed: () -> Unit,
    height: Dp,
    color: Color = MaterialTheme.colors.primary
) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {},
        backgroundColor = color,
        elevation = height
    )
}
