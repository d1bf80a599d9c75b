/*
 * Passes a fixed deep link and package name to openAppLink to open that app.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context

//Открываем приложение Ттавел
internal fun OpenTravelAppEffect(context: Context) {
    openAppLink(
        context = context,
        deepLink = "travel://app",
        packageName = "com.megabonus.travels"
    )
}
