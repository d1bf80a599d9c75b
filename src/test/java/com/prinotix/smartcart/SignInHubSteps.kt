/*
 * Shared steps for the sign-in tests: reaching the sign-in hub, answering VK's auth request, and
 * getting a new account past the meet form. launchAtTheHub returns the open scenario for the
 * caller to close. answerVk then responds to the request the hub's VK button started, and
 * skipTheMeetFormToTheFeed finishes on the feed with a token stored.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import com.vk.api.sdk.VK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/** Starts the app with a session the server no longer holds: the feed's 403 opens the sign-in hub. */
fun ComposeTestRule.launchAtTheHub(): ActivityScenario<HavActivity> {
    AppPreferences().setUserToken("ended-session")
    val scenario = ActivityScenario.launch(HavActivity::class.java)
    waitForText("Continue with VK")
    return scenario
}

/** What VK's sign-in screen hands back to the app's request for it. */
fun answerVk(scenario: ActivityScenario<HavActivity>, answer: Intent) {
    scenario.onActivity {
        val request = shadowOf(it).nextStartedActivityForResult
        // Checking the action first makes a request from another sign-in fail here, instead of
        // being answered as if it were VK's.
        assertEquals(VK.ACTION_AUTH, request.intent.action)
        shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, answer)
    }
}

/** A new account sees the feed's meet form first: skipped, the feed shows, signed in. */
fun ComposeTestRule.skipTheMeetFormToTheFeed() {
    waitForText("Skip")
    onNodeWithText("Skip").performClick()
    waitForText("My wishlist")
    // A token must be stored once the feed shows, which means the sign-in completed.
    assertNotNull(AppPreferences().userToken)
}
