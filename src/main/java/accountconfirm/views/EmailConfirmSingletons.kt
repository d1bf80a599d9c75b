/*
 * Keeps shared composable lambdas as single instances: a button label, and a body2 text from a
 * string resource drawn at medium content alpha.
 */
package accountconfirm.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.stringResource

internal object EmailConfirmSingletons {
    /**
     * Private and reached only through coloredText, which sets LocalContentAlpha to medium around
     * it.
     */
    private val styledText: @Composable () -> Unit = {
        Text(text = stringResource(id = 2131886432), style = MaterialTheme.typography.body2)
    }

    // Shows the styled text with the provided content color.
    val coloredText: @Composable () -> Unit = {
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium, content = styledText)
    }

    /**
     * Uses the same string resource as PasswordConfirmSingletons.buttonContent.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131886821))
    }
}
