/*
 * Drives the VK account-confirm flow end to end under Robolectric. Each test launches HavActivity
 * at the hub and answers the VK sign-in with a chosen e-mail. It then acts on the confirm screens
 * through Compose text lookups. The server rule answers every request, and AppPreferences is read
 * at the end to check what the flow stored.
 */
package com.prinotix.smartcart

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A VK sign-in whose e-mail already has an account leads to AccountConfirm. */
@RunWith(RobolectricTestRunner::class)
class AccountConfirmTest {

    @get:Rule
    val server = StandInServerRule()

    /**
     * An empty compose rule starts no activity itself; it finds the content of whichever activity
     * the test's scenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** From the hub (reached by an ended session), VK's sign-in answers with [email]. */
    private fun signInWithVkAs(email: String): ActivityScenario<HavActivity> {
        val scenario = compose.launchAtTheHub()
        compose.onNodeWithText("Continue with VK").performClick()
        // Only the e-mail changes between tests; the access token and user id in the answer are
        // fixed.
        answerVk(scenario, Intent().putExtra("access_token", "vk-confirm").putExtra("user_id", "90").putExtra("email", email))
        // The helper goes on only once the confirm question is on screen.
        compose.waitForText("Is this your account?")
        // The scenario is returned still open, so each test closes it with use.
        return scenario
    }

    /** "Yes, it is mine", then the account's password. */
    private fun confirmWithPassword(password: String) {
        compose.onNodeWithText("Yes, it is mine").performClick()
        compose.waitForText("Enter the password of this account")
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Confirm").performClick()
    }

    @Test
    fun theAccountIsConfirmedByItsPasswordAndSignedIn() {
        signInWithVkAs("demo@example.com").use {
            compose.onNodeWithText("demo@example.com").assertExists()
            confirmWithPassword("secret1")
            compose.waitForText("One last step")
            compose.onNodeWithText("Sign in").performClick()
            compose.waitForText("My wishlist")
            // The stored user id and token show that the sign-in completed for the demo account.
            assertEquals("1", AppPreferences().userId)
            assertNotNull(AppPreferences().userToken)
        }
    }

    /** The server's refusal goes back to the hub, which shows it. */
    @Test
    fun aWrongPasswordReturnsToTheHubWithItsError() {
        signInWithVkAs("demo@example.com").use {
            confirmWithPassword("wrong-pass")
            compose.waitForText("Wrong password")
            compose.onNodeWithText("Continue with VK").assertExists()
            // No token is stored: a refusal leaves the user signed out, back at the hub's VK
            // button.
            assertNull(AppPreferences().userToken)
        }
    }

    @Test
    fun anotherEmailIsConfirmedAndSignedIn() {
        signInWithVkAs("anna@example.com").use {
            compose.onNodeWithText("No, use another e-mail").performClick()
            compose.waitForText("Enter another e-mail for your account")
            compose.onNodeWithText("Email").performTextInput("vk.new@example.com")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitForText("One last step")
            compose.onNodeWithText("Sign in").performClick()
            // A new account for the other e-mail: the feed asks for the birthdate and gender first.
            compose.skipTheMeetFormToTheFeed()
            // The only check on the new account is that its user id is not "2".
            assertNotEquals("2", AppPreferences().userId)
        }
    }
}
