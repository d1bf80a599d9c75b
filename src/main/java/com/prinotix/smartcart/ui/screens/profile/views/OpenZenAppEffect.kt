/*
 * Looks up the profile's "zen" social link and opens its URL through openUrlInPackage with a fixed
 * package name.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

//Открываем Dzen
internal fun OpenZenAppEffect(context: Context, userInformation: UserProfile) {
    // The profile must have a "zen" link, because a null lookup makes !! throw
    // NullPointerException.
    val zen = userInformation.findSocialLink("zen")!!
    openUrlInPackage(context = context, url = zen.socialLink, packageName = "com.yandex.zen")
}
