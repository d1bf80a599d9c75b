/*
 * Holds the sign-in button's row content, a single Text with the localized sign-in label, passed
 * to SignInDisplay's Button.
 */
package app.signin.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

object SignInButtonComposables {
  val buttonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.button_sign_in))
  }
}
