/*
 * Holds the setters for the profile's dialog flags and the openers for the store and deep links.
 * Each opener tries the most specific intent first and falls back when it gets
 * ActivityNotFoundException. The chain ends at the store's web page.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState

/** Shows or hides the profile's exit dialog. */
internal fun setExitDialogVisibleFromUi(showExitDialog: MutableState<Boolean>, visible: Boolean) {
    showExitDialog.value = visible
}

/** Shows or hides the profile's rate-the-app dialog. */
internal fun setRateDialogVisibleFromUi(showRateDialog: MutableState<Boolean>, visible: Boolean) {
    showRateDialog.value = visible
}

/** Opens this app's page in the store app, or on the store's site when no store app is there. */
fun rateApp(context: Context) {
    openStorePage(context, context.packageName)
}

/**
 * Opens the partner app by its deep link when it is installed (the link is handed to that package
 * only); otherwise its page in the store.
 */
fun openAppLink(context: Context, deepLink: String, packageName: String) {
    // setPackage keeps any other app from receiving the deep link. If that package isn't there,
    // the store page for the same package opens instead.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        openStorePage(context, packageName)
    }
}

private fun openStorePage(context: Context, packageName: String) {
    // The market scheme needs an installed store app. Without one, the https page for the same id
    // is opened, which a browser can handle.
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(market)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
