package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context

//Открываем приложение Prinotix
internal fun OpenPrinotixAppEffect(context: Context) {
    // The deep link and the package name both point at the Prinotix app.
    openAppLink(
        context = context,
        deepLink = "prinotix://app",
        packageName = "com.prinotix.prinotix"
    )
}
