/*
 * Hands the profile's twitter link and a fixed package name to openUrlInPackage; !! throws if
 * findSocialLink returns null.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

fun openTwitterAction(context: Context, userInformation: UserProfile) {
    val socialNetwork = userInformation.findSocialLink("twitter")!!
    openUrlInPackage(context, socialNetwork.socialLink, "com.twitter.android")
}
