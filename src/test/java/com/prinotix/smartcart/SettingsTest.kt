/*
 * Opens HavActivity's settings for the demo account and checks each setting against both the
 * screen and the server. openSettings registers the Facebook init provider, signs in, stores the
 * token, launches, waits for the feed, navigates to "Settings" and returns the open scenario,
 * which each test closes with use. Outcomes are read through settings() or getUserProfileData with
 * the token kept in the field, or from AppPreferences. Text fields are addressed by their order
 * among nodes with a set-text action, and network switches by their order among toggleable nodes,
 * so that screen order is relied on throughout.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.facebook.internal.FacebookInitProvider
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings, opened from HavActivity as the profile opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SettingsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by openSettings, or by a test before it when bindings must exist first; settings() and
     * the profile reads use it.
     */
    private lateinit var token: String

    /**
     * Demo (US, no network linked) signs in, the feed shows, then the settings open. Android starts the
     * providers the manifest declares before the app; Robolectric leaves that to the test: here the
     * Facebook SDK's, which initialises the SDK the settings screen uses.
     */
    private fun openSettings(): ActivityScenario<HavActivity> {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.prinotix.smartcart.FacebookInitProvider")
        token = server.signIn("demo@example.com", "secret1")
        // Only the token is stored; the settings screen loads the account with it.
        AppPreferences().setUserToken(token)
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        compose.waitForText("My wishlist")
        // Navigation waits for the feed, so the NavController has its graph before "Settings" is
        // pushed.
        scenario.onActivity { it.navController.navigate("Settings") }
        // The account's e-mail row shows once the settings have loaded.
        compose.waitForText("demo@example.com")
        return scenario
    }

    /**
     * Returns the settings the server holds for the token, such as email, country and one flag per
     * network.
     */
    private fun settings() = server.post("api/v1/getUserSettings", mapOf("token" to token))

    /**
     * Every editable field present, in screen order, so index 0 is the first field of whichever
     * form is showing.
     */
    private fun fields() = compose.onAllNodes(hasSetTextAction())

    /** The network switches in their order on the screen: VK, Facebook, Odnoklassniki, Google. */
    private fun switch(index: Int) = compose.onAllNodes(isToggleable())[index]

    @Test
    fun theSettingsShowTheAccountTheCountryAndTheNetworks() {
        openSettings().use {
            compose.waitForText("United States")
            compose.onNodeWithText("Change password").assertExists()
            compose.onNodeWithText("English").assertExists()
            // There is one switch per network, and with nothing linked the VK switch starts off.
            assertEquals(4, compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size)
            switch(0).assertIsOff()
        }
    }

    @Test
    fun changingTheEmailAsksToConfirmIt() {
        openSettings().use {
            compose.onNodeWithText("demo@example.com").performClick()
            compose.waitForText("Confirm")
            fields()[0].performTextInput("demo2@example.com")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitForText("Check your e-mail")
            // The server holds the new e-mail as soon as it is confirmed in the dialog, while the
            // screen asks the user to check their mail.
            assertEquals("demo2@example.com", settings()["email"].asString)
        }
    }

    @Test
    fun anEmailTheServerRefusesGoesBackToTheSettingsWithAMessage() {
        openSettings().use {
            compose.onNodeWithText("demo@example.com").performClick()
            compose.waitForText("Confirm")
            // This e-mail already belongs to another account. The server refuses it, and the app
            // shows its generic error, then returns to settings, where the row still opens the
            // dialog.
            fields()[0].performTextInput("anna@example.com")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitForText("Something went wrong on the server. Please try again later.")
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText("demo@example.com").performClick()
            compose.waitForText("Confirm")
        }
    }

    @Test
    fun changingThePasswordNeedsTheCurrentOne() {
        openSettings().use {
            compose.onNodeWithText("Change password").performClick()
            compose.waitForText("Current password")
            // The fields are in order: current password, new password, repeat.
            fields()[0].performTextInput("wrong1")
            fields()[1].performTextInput("secret9")
            fields()[2].performTextInput("secret9")
            compose.onNodeWithText("Save").performClick()
            // The wrong current password is refused with the server's own message, and the form
            // stays open.
            compose.waitForText("Неверный старый пароль")
            // The form comes back empty only when its loader was drawn in between: the fields are replaced.
            fields()[0].performTextReplacement("secret1")
            fields()[1].performTextReplacement("secret9")
            fields()[2].performTextReplacement("secret9")
            compose.onNodeWithText("Save").performClick()
            compose.waitForText("Password change request has been sent")
        }
        // Signing in with the new password after the scenario closes checks that the server now
        // holds it.
        server.signIn("demo@example.com", "secret9")
    }

    @Test
    fun theGenderIsSaved() {
        openSettings().use {
            compose.onNodeWithText("Personal data").performClick()
            compose.waitForText("Female")
            // The second selectable option is the one the check below expects to be saved as
            // "female".
            compose.onAllNodes(isSelectable())[1].performClick()
            compose.onNodeWithText("Save").performClick()
            compose.waitForText("Profile has been updated")
        }
        val profile = server.post("api/v1/getUserProfileData", mapOf("token" to token))["getUserProfileData"].asJsonObject
        assertEquals("female", profile["gender"].asString)
    }

    @Test
    fun aCountryChosenFromTheListIsSavedAndShown() {
        openSettings().use {
            compose.waitForText("United States")
            compose.onNodeWithText("United States").performClick()
            compose.waitForText("Select your country")
            compose.onNodeWithText("Germany").performClick()
            compose.waitForText("demo@example.com")
            compose.onNodeWithText("Germany").assertExists()
            // Choosing a country must store its code, "DE", in AppPreferences and on the server.
            assertEquals("DE", AppPreferences().getCountryCode())
        }
        assertEquals("DE", settings()["country"].asString)
    }

    @Test
    fun aLanguageChosenFromTheListIsKept() {
        openSettings().use {
            compose.onNodeWithText("English").performClick()
            compose.waitForText("Español")
            compose.onNodeWithText("Español").performClick()
            // The choice is kept as the code "es" in AppPreferences; the poll lets the write
            // finish.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); AppPreferences().getLanguageCode() == "es" }
        }
    }

    /** Odnoklassniki's sign-in answers HavActivity, which hands the token to the settings. */
    private fun linkOdnoklassniki(scenario: ActivityScenario<HavActivity>, okToken: String) {
        // Switch 2 is Odnoklassniki in screen order, and tapping it while off starts OK's sign-in
        // for a result.
        switch(2).performClick()
        scenario.onActivity {
            val request = shadowOf(it).nextStartedActivityForResult
            // The answer carries the access token and a session secret key as extras, which the
            // app hands on to the settings.
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("access_token", okToken).putExtra("session_secret_key", "key"))
        }
    }

    @Test
    fun anOdnoklassnikiAccountIsLinked() {
        openSettings().use {
            linkOdnoklassniki(it, "ok-demo")
            // The server's flag is polled first. The switches may recompose after the settings
            // reload, so the test waits for them to exist again before asserting.
            compose.waitUntil(WAIT_MILLIS) { settings()["odnoklassniki"].asBoolean }
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            switch(2).assertIsOn()
        }
    }

    @Test
    fun anAccountLinkedToAnotherUserIsRefused() {
        val anna = server.signIn("anna@example.com", "secret2")
        // This OK token is linked to the second account first, so the same token coming from the
        // demo account must be refused.
        server.post("4_1/add_binding_to_the_social_network", mapOf("token" to anna, "social" to "odnoklassniki", "social_token" to "ok-anna"))
        openSettings().use {
            linkOdnoklassniki(it, "ok-anna")
            compose.waitForText("This account is already linked to another user")
        }
        // After the refusal, the demo account still has no OK binding on the server.
        assertEquals(false, settings()["odnoklassniki"].asBoolean)
    }

    @Test
    fun aLinkedAccountIsUnlinked() {
        token = server.signIn("demo@example.com", "secret1")
        // The VK binding is made before the screen opens, so the first switch starts on.
        server.post("4_1/add_binding_to_the_social_network", mapOf("token" to token, "social" to "vk", "social_token" to "vk-demo"))
        openSettings().use {
            // All four switches must have loaded before their state is read.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 4 }
            switch(0).assertIsOn()
            // Tapping a switch that is on unlinks the network with no sign-in step in between.
            switch(0).performClick()
            compose.waitUntil(WAIT_MILLIS) { !settings()["vk"].asBoolean }
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 4 }
            compose.waitForIdle()
            switch(0).assertIsOff()
        }
    }
}
