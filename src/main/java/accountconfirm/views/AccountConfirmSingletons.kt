/*
 * Holds one shared composable lambda that draws a button row's label from a string resource, so
 * every caller reuses the same instance.
 */
package accountconfirm.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object AccountConfirmSingletons {
    // Button content: a single text label.
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = 2131886180))
    }
}
