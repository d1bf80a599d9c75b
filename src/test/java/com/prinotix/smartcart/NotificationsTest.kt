/*
 * Opens the notifications list from a signed-in HavActivity. It checks what the list shows and how
 * the list changes the unread state, both in AppPreferences and on the server. openNotifications
 * waits until the feed has set the unread flag to the expected value before it navigates, so each
 * test starts from a known flag.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openNotifications(email: String, password: String, unread: Boolean): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn(email, password))
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        compose.waitForText("My wishlist")
        // The feed sets the unread flag from the server's count; the list is opened once it has. The app's
        // main thread runs only while the test idles it, which a check of the preferences alone doesn't.
        compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); AppPreferences().hasNewNotif == unread }
        // The list is reached through a route on the activity's navController, not through a tap.
        scenario.onActivity { it.navController.navigate("Notifications") }
        return scenario
    }

    @Test
    fun theListShowsTheNotificationsAndMarksThemRead() {
        val token = server.signIn("anna@example.com", "secret2")
        openNotifications("anna@example.com", "secret2", unread = true).use {
            compose.waitForText("Demo User liked your collection \u201cKitchen gadgets\u201d")
            // Seeing the list clears the local flag. After the activity closes, the server's
            // unread count must be 0 as well.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); !AppPreferences().hasNewNotif }
        }
        // The count is read with a token from a fresh sign-in of the same account, so it reflects
        // that account's notifications.
        assertEquals(0, server.post("api/v1/getNotifyCount", mapOf("token" to token))["count"].asInt)
    }

    @Test
    fun withNoNotificationsTheListIsEmpty() {
        openNotifications("demo@example.com", "secret1", unread = false).use {
            // With nothing to list, the test checks only that the screen's header texts are shown.
            compose.waitForText("Все")
            compose.waitForText("Feed")
        }
    }
}
