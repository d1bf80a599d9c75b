/*
 * Hands the profile's odnoklassniki link and a fixed package name to openUrlInPackage; the !!
 * throws if findSocialLink returns null.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

fun openOdnoklassnikiAction(context: Context, userInformation: UserProfile) {
    val socialNetwork = userInformation.findSocialLink("odnoklassniki")!!
    openUrlInPackage(context, socialNetwork.socialLink, "ru.ok.android")
}
