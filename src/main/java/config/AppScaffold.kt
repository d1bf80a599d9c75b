/*
 * Applies MainTheme from app.theme.AppTheme, not the config AppTheme object, around the content.
 */
package config

import androidx.compose.runtime.Composable
import app.theme.AppTheme

/** The app's theme around an activity's content. */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    AppTheme.MainTheme(content = content)
}
