/*
 * Hosts the Compose app and handles social sign-in results. onCreate wraps any deep link from the
 * launching intent, builds the UI with a navigation controller and wires the VK button to
 * vkLauncher. VK results arrive through the launcher callback. Odnoklassniki results arrive
 * through onActivityResult after onAction starts authorization. In both cases authFlag picks the
 * receiver: "auth" sends the result to authViewModel, "settings" sends it to settingsViewModel,
 * and any other value drops it.
 */
package com.prinotix.smartcart.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.prefs.AppPreferences
import login.state.AuthEvent
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.authentification.authscreen.views.AuthScreenListener
import com.prinotix.smartcart.ui.screens.help.initPickImageLauncher
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import components.AppSurface
import config.AppScaffold
import deeplink.DeepLinkArgs
import listeners.OnActionListener
import org.json.JSONObject
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkListener
import ru.ok.android.sdk.util.OkAuthType
import settingsui.SettingsEvent

class HavActivity : InjectableActivity(), OnActionListener, AuthScreenListener {

    /**
     * Created by onAction or, if still null, by onActivityResult; read from outside through
     * odnoklassnikiSdk.
     */
    private var mOdnoklassniki: Odnoklassniki? = null

    /**
     * Assigned on first composition inside setContent. The VK and Odnoklassniki auth callbacks
     * pass it on, so they rely on the UI having been composed.
     */
    lateinit var navController: NavHostController
    val odnoklassnikiSdk: Odnoklassniki?
        get() = mOdnoklassniki

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data: Uri? = intent.data
        // The URI in intent.data, such as the one ShareLinkActivity attaches, is passed to
        // SmartcartApp as DeepLinkArgs; it is null when the activity is opened without data.
        val link= DeepLinkArgs(data)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContent {
            navController = rememberNavController()
            AppScaffold {
                AppSurface(fullScreen = true) {
                    SmartcartApp(
                        this@HavActivity,
                        navController = navController,
                        deepLinkArgs = link,
                        onVkClick = { launchVkAuth() }
                    )

                }
            }

        }
        window.setBackgroundDrawableResource(R.drawable.gradient)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initPickImageLauncher()
        // The request runs only when isFirstOpenMain() is false. Because the next line always
        // stores false, any later start reaches requestNotificationPermission, which asks again
        // while the permission is still missing.
        if (!AppPreferences().isFirstOpenMain()) {
            requestNotificationPermission(this)
        }
        AppPreferences().setFirstOpenMain(false)
    }

    // The permission result is not used
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ -> }

    /**
     * On success, the auth path gets the whole token plus navController, while the settings path
     * saves only the access token string under "vk". On failure, both paths show
     * R.string.auth_problem and the error is logged under the tag VKAuth.
     */
    private val vkLauncher = VK.login(this) { result ->
        when (result) {
            is VKAuthenticationResult.Success -> {
                if (authViewModel != null && authFlag == "auth") {
                    authViewModel?.onEvent(AuthEvent.VkEvent(result.token, navController))
                }
                if (settingsViewModel != null && authFlag == "settings") {
                    settingsViewModel?.handleEvent(
                        SettingsEvent.SaveSocial(
                            "vk",
                            result.token.accessToken
                        )
                    )
                }
            }

            is VKAuthenticationResult.Failed -> {
                if (authViewModel != null && authFlag == "auth") {
                    authViewModel?.onEvent(AuthEvent.ShowError(R.string.auth_problem))
                }

                if (settingsViewModel != null && authFlag == "settings") {
                    settingsViewModel?.handleEvent(SettingsEvent.ShowError(R.string.auth_problem))
                }
                val error = result.exception.message
                    ?: "Error while authentication:\n${result.exception.printStackTrace()}"
                Log.e("VKAuth", error)
            }
        }
    }

    /**
     * Handles the results returned via input intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The field is not saved across activity recreation, so it can be null when a result
        // arrives. It is rebuilt from the same app id and key so that the result can still be
        // read.
        if (mOdnoklassniki == null) {
            // Gets application id and public key from the strings file
            mOdnoklassniki = Odnoklassniki.createInstance(baseContext, getString(R.string.ok_app_id), getString(R.string.ok_app_key))
        }
        mOdnoklassniki?.let {
            // Only the SDK's OAuth request codes are consumed and return early. Every other result
            // falls through to super so other handlers still receive it.
            if (it.isActivityRequestOAuth(requestCode)) {
                it.onAuthActivityResult(requestCode, resultCode, data, object: OkListener {
                    override fun onSuccess(json: JSONObject) {
                        if (authViewModel != null && authFlag == "auth") {
                            // odnoklassnikiSdk is non-null here because the instance was created
                            // above or earlier by onAction.
                            authViewModel?.onEvent(AuthEvent.OdnoklassnikiEvent(json, odnoklassnikiSdk!!, navController))
                        }
                        if (settingsViewModel != null && authFlag == "settings") {
                            // json.getString throws JSONException if the response has no
                            // access_token key.
                            settingsViewModel?.handleEvent(
                                SettingsEvent.SaveSocial(
                                    "odnoklassniki",
                                    json.getString("access_token")
                                )
                            )
                        }
                    }

                    override fun onError(error: String?) {
                        if (authViewModel != null && authFlag == "auth") {
                            authViewModel?.onEvent(AuthEvent.ShowError(R.string.auth_problem))
                        }
                        if (settingsViewModel != null && authFlag == "settings") {
                            settingsViewModel?.handleEvent(SettingsEvent.ShowError(R.string.auth_problem))
                        }
                    }
                })
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestNotificationPermission(context: Context) {
        // The dialog is launched only on API level TIRAMISU and above; on older versions nothing
        // is requested even when the check reports the permission as not granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun launchVkAuth() {
        // Requests the wall, email and offline scopes; the result comes back through the
        // vkLauncher callback.
        vkLauncher.launch(listOf(VKScope.WALL, VKScope.EMAIL, VKScope.OFFLINE))
    }

    override fun onAction() {
        // Gets application id and public key from the strings file
        mOdnoklassniki =
            Odnoklassniki.createInstance(
                baseContext,
                getString(R.string.ok_app_id),
                getString(R.string.ok_app_key)
            )
        mOdnoklassniki?.requestAuthorization(
            this,
            "okauth://ok<OK_APP_ID>",
            OkAuthType.ANY,
            "VALUABLE_ACCESS",
            "LONG_ACCESS_TOKEN"
        )
    }
}
