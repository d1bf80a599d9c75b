/*
 * Hands the profile's pinterest link and a fixed package name to openUrlInPackage; !! throws if
 * findSocialLink returns null.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

fun openPinterestAction(context: Context, userInformation: UserProfile) {
    val socialNetwork = userInformation.findSocialLink("pinterest")!!
    openUrlInPackage(context, socialNetwork.socialLink, "com.pinterest")
}
