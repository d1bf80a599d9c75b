/*
 * Finds the profile's "telegram" social link and opens its URL through openUrlInPackage, aimed at
 * the Telegram package.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.collections.UserProfile

//Открываем Телеграм
internal fun ShareViaTelegramEffect(context: Context, userInformation: UserProfile) {
    // The profile must have a "telegram" link, because a null lookup makes !! throw
    // NullPointerException.
    val telegram = userInformation.findSocialLink("telegram")!!
    openUrlInPackage(
        context = context,
        url = telegram.socialLink,
        packageName = "org.telegram.messenger"
    )
}
