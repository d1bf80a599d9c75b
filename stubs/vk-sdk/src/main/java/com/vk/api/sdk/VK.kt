/*
 * Stand-in for the VK SDK, which can't be had here (no registry serves it): a sign-in service, so only
 * the members the app calls. login() asks for VK's sign-in screen through the activity-result API and
 * reads the answer it hands back (access_token, user_id, email); nothing talks to VK.
 */
package com.vk.api.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope

object VK {
    /** The action of the intent that asks for VK's sign-in screen. */
    const val ACTION_AUTH = "com.vk.api.sdk.AUTH"

    fun login(
        activity: ComponentActivity,
        callback: (VKAuthenticationResult) -> Unit
    ): ActivityResultLauncher<Collection<VKScope>> =
        activity.registerForActivityResult(AuthContract(), callback)

    private class AuthContract : ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {
        // The real SDK opens the VK app or VK's sign-in web page itself; here an activity must
        // answer the ACTION_AUTH intent, and if none does, Android throws
        // ActivityNotFoundException on launch.
        override fun createIntent(context: Context, input: Collection<VKScope>): Intent =
            Intent(ACTION_AUTH).putExtra("scope", input.joinToString(",") { it.name.lowercase() })

        override fun parseResult(resultCode: Int, intent: Intent?): VKAuthenticationResult {
            val token = intent?.getStringExtra("access_token")
            if (resultCode != Activity.RESULT_OK || token == null) {
                return VKAuthenticationResult.Failed(VKAuthException(intent?.getStringExtra("error")))
            }
            return VKAuthenticationResult.Success(
                VKAccessToken(intent.getStringExtra("user_id"), token, intent.getStringExtra("email"))
            )
        }
    }
}

class VKAuthException(message: String?) : Exception(message)
