/*
 * Covers how the app moves between a signed-in session and the sign-in hub: sessions the server no
 * longer holds, sign-in through VK, and the hub's links. Session state lives in AppPreferences,
 * which tests seed before launch and read back afterwards. A null userToken after launch shows the
 * app dropped the session. The VK tests tap the hub's VK button and then hand answerVk an Intent
 * of extras, varying which extras are present to steer the app down different paths.
 */
package com.prinotix.smartcart

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anEndedSessionClearsTheUserAndOpensTheSignInHub() {
        compose.launchAtTheHub().use {
            // Reaching the hub is not enough on its own; the stored token must also be gone.
            assertNull(AppPreferences().userToken)
        }
    }

    /** Opens [link] with a session the server no longer holds: the page's 403 returns to the hub. */
    private fun openedWithAnEndedSessionReturnsToTheSignInHub(link: String) {
        // The server never issued this token, so the page's first authenticated request is
        // refused.
        AppPreferences().setUserToken("ended-session")
        val intent = Intent(ApplicationProvider.getApplicationContext(), HavActivity::class.java)
            .setData(Uri.parse(link))
        ActivityScenario.launch<HavActivity>(intent).use {
            // The VK button marks the hub. The token check that follows still fails if the hub
            // appears while the old token remains.
            compose.waitForText("Continue with VK")
            assertNull(AppPreferences().userToken)
        }
    }

    @Test
    fun anAuthorOpenedWithAnEndedSessionReturnsToTheSignInHub() =
        openedWithAnEndedSessionReturnsToTheSignInHub("https://shop.example/author/2")

    @Test
    fun aCollectionOpenedWithAnEndedSessionReturnsToTheSignInHub() =
        openedWithAnEndedSessionReturnsToTheSignInHub("https://shop.example/collection/1")

    @Test
    fun mySessionEndedElsewhereReturnsMyCollectionsToTheSignInHub() {
        // Two sign-ins to the same account give two sessions. The app uses the first, and the test
        // keeps the second to act from another device.
        AppPreferences().setUserToken(server.signIn("ben@example.com", "secret3"))
        val elsewhere = server.signIn("ben@example.com", "secret3")
        ActivityScenario.launch(HavActivity::class.java).use {
            // The wait is for the signed-in screen's my_collections button before the sessions
            // end, so the click that follows is the request that finds them ended.
            compose.waitUntil(WAIT_MILLIS) {
                compose.onAllNodesWithContentDescription("my_collections").fetchSemanticsNodes().isNotEmpty()
            }
            // Deleting the account on another device ends every session of it.
            server.post("4_1/delete_account_request", mapOf("token" to elsewhere))
            compose.onNodeWithContentDescription("my_collections").performClick()
            compose.waitForText("Continue with VK")
            assertNull(AppPreferences().userToken)
        }
    }

    @Test
    fun signingInWithVkOpensTheFeedSignedIn() {
        compose.launchAtTheHub().use { scenario ->
            compose.onNodeWithText("Continue with VK").performClick()
            // The reply carries an access token, a user id and an email.
            answerVk(scenario, Intent().putExtra("access_token", "vk-token").putExtra("user_id", "77").putExtra("email", "vk.user@example.com"))
            // A new account: the feed asks for the birthdate and gender first.
            compose.skipTheMeetFormToTheFeed()
            // The network's access token ends up stored as userSocialToken.
            assertEquals("vk-token", AppPreferences().userSocialToken)
        }
    }

    @Test
    fun anEmailTheNetworkDidNotGiveIsAskedFor() {
        compose.launchAtTheHub().use { scenario ->
            compose.onNodeWithText("Continue with VK").performClick()
            // No email extra this time, so the app asks for the address before moving on.
            answerVk(scenario, Intent().putExtra("access_token", "vk-token-2").putExtra("user_id", "78"))
            compose.waitForText("Next")
            compose.onNodeWithText("E-mail").performTextInput("no.mail@example.com")
            compose.onNodeWithText("Next").performClick()
            compose.skipTheMeetFormToTheFeed()
        }
    }

    @Test
    fun aForgottenPasswordIsRecoveredByEmail() {
        compose.launchAtTheHub().use { scenario ->
            compose.onNodeWithText("Continue with VK").performClick()
            // The reply has the same shape as the previous one but a different id. The screen it
            // leads to offers password recovery.
            answerVk(scenario, Intent().putExtra("access_token", "vk-token-3").putExtra("user_id", "79"))
            compose.waitForText("Forgot your password?")
            compose.onNodeWithText("Forgot your password?").performClick()
            compose.waitForText("Recover")
            compose.onNodeWithText("Email").performTextInput("demo@example.com")
            compose.onNodeWithText("Recover").performClick()
            compose.waitForText("We have sent a link to set a new password to your e-mail")
        }
    }

    /** The hub doesn't scroll upright: a tall screen shows its foot. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun theTermsOpenInTheBrowser() {
        compose.launchAtTheHub().use {
            compose.onNodeWithText("terms of use").performClick()
            // Robolectric records the browser intent on the application context instead of opening
            // anything, so its action and data can be compared.
            val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://shop.example/en/usloviya#privacy_policy", opened.dataString)
        }
    }
}
