package com.prinotix.smartcart.ui.screens.mycollections.views

import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet with the link as plain text.
 */
fun shareLink(context: Context, link: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, link)
    }
    context.startActivity(Intent.createChooser(intent, null))
}
