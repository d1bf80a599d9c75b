/*
 * Hands the profile's instagram link and a fixed package name to openUrlInPackage; the !! throws
 * if findSocialLink returns null.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

fun openInstagramAction(context: Context, userInformation: UserProfile) {
    val socialNetwork = userInformation.findSocialLink("instagram")!!
    openUrlInPackage(context, socialNetwork.socialLink, "com.instagram.android")
}
