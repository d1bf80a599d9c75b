/*
 * Passes a fixed deep link and package name to openAppLink to open that app.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context

//Открываем приложение Parcel
internal fun OpenParcelAppEffect(context: Context) {
    openAppLink(
        context = context,
        deepLink = "parcel://app",
        packageName = "com.prinotix.parcel"
    )
}
