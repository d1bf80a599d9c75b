/*
 * Shows an HTML string in Compose by parsing it to a Spanned and placing it in a classic TextView
 * through AndroidView. Link taps go through a movement method that passes the URL string to the
 * caller's callback.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.prinotix.smartcart.R

@Composable
fun HtmlText(
    description: String,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    textSize: Float = 14f,
    onLinkClick: (String) -> Unit
) {
    // Html.fromHtml with a flags argument needs API 24 (N). Older devices go through HtmlCompat
    // with the same legacy mode, so both branches yield the same kind of Spanned.
    val metaHTML: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    // Horizontal padding is applied by the wrapping Box. The caller's modifier goes to the
    // AndroidView itself.
    Box(modifier = Modifier.padding(horizontal = horizontalPadding)){
        // factory creates and styles the TextView once. update assigns the freshly parsed text
        // each time it runs, so a new description reaches the existing view.
        AndroidView(
            factory = { context: Context ->
                TextView(context).apply {
                    // TextView.setTextSize(float) reads the value as scaled sp, so the default 14f
                    // is 14sp.
                    this.setTextSize(textSize)
                    this.setTextColor(context.resources.getColor(R.color.text))
                    this.setLinkTextColor(context.resources.getColor(R.color.primary))
                    // Each tapped link's URL is forwarded to onLinkClick and logged, and the
                    // handler returns true.
                    movementMethod = LinkClickMovementMethod {
                        onLinkClick(it)
                        Log.e("LINK", it)
                        true
                    }
                }
            },
            modifier = modifier,
            update = { textView -> textView.text = metaHTML }
        )
    }

}
