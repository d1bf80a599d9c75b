/*
 * Opens a URL with ACTION_VIEW, first limited to one package and, if nothing there handles it,
 * open to any app.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the link in the app of the given package (a social network's own app); when that app is
 * not installed, in whatever app takes the link, usually the browser.
 */
fun openUrlInPackage(context: Context, url: String, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // Intent(intent) makes a copy, so setPackage leaves the original unrestricted for the
        // fallback.
        context.startActivity(Intent(intent).setPackage(packageName))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(intent)
    }
}
