/*
 * Wraps a link in a plain-text send intent and shows it through the system chooser.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import android.content.Context
import android.content.Intent

/**
 * Offers the link to the apps that take shared text, through the system chooser.
 */
fun shareLink(context: Context, link: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, link)
    }
    // The new-task flag lets a non-Activity context start the chooser.
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
