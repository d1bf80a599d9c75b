/*
 * Hands the profile's vk link and a fixed package name to openUrlInPackage; !! throws if
 * findSocialLink returns null.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

fun openVkAction(context: Context, userInformation: UserProfile) {
    val socialNetwork = userInformation.findSocialLink("vk")!!
    openUrlInPackage(context, socialNetwork.socialLink, "com.vkontakte.android")
}
