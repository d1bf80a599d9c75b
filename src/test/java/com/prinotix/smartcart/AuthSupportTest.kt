/*
 * Exercises the two ways out of a failed sign-in, password recovery and a message to support,
 * against the server rule. Two tests start at the sign-in hub and reach the recovery screen
 * through openAttention. The third starts the view-based LoginActivity, takes the intent it fires
 * and relaunches MessageActivity with it. The tall screen set by @Config keeps the forms' lower
 * buttons in view.
 */
package com.prinotix.smartcart

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.authentification.login.LoginActivity
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "can't sign in?" screen and the support form, reached from the sign-in hub or the old sign-in screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AuthSupportTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The feed's 403 on an ended session opens the hub; its attention banner opens the screen. */
    private fun openAttention(): ActivityScenario<HavActivity> {
        val scenario = compose.launchAtTheHub()
        // The banner link must be present before the click, because onNodeWithText fails at once
        // when no node matches.
        compose.waitForText("Can't sign in? Try another way")
        compose.onNodeWithText("Can't sign in? Try another way").performClick()
        compose.waitForText("Recover password")
        return scenario
    }

    @Test
    fun cantSignInSendsARecoveryLetter() {
        openAttention().use {
            // The recovery request is sent for an address the seed knows.
            compose.onNodeWithText("E-mail").performTextInput("demo@example.com")
            compose.onNodeWithText("Recover password").performClick()
            compose.waitForText("We have sent a letter to your e-mail")
        }
    }

    @Test
    fun cantSignInWritesToSupport() {
        openAttention().use {
            compose.onNodeWithText("Contact us").performClick()
            compose.waitForText("Message to support")
            // Pairing the label with hasSetTextAction selects the editable field rather than some
            // other node carrying the same text.
            compose.onNode(hasText("Email") and hasSetTextAction()).performTextInput("lost.user@example.com")
            compose.onNode(hasText("Message") and hasSetTextAction()).performTextInput("I can't sign in")
            compose.onNodeWithText("Send").performClick()
            // The confirmation repeats the typed address, which ties the sent message to the value
            // entered in the form.
            compose.waitForText("Your message has been sent. We will answer to lost.user@example.com")
        }
    }

    @Test
    fun contactUsOnTheOldSignInWritesToSupportAndCloses() {
        var started: Intent? = null
        ActivityScenario.launch(LoginActivity::class.java).use { login ->
            login.onActivity {
                // The old screen is a View layout, so its link is clicked through the view id
                // rather than through compose. nextStartedActivity takes the intent Robolectric
                // recorded instead of starting anything.
                it.findViewById<View>(R.id.frag_login__link_contact_us).performClick()
                started = shadowOf(it).nextStartedActivity
            }
        }
        // By this point the login scenario is closed, so the recorded intent is launched by hand
        // to run the form it names.
        assertEquals(MessageActivity::class.java.name, started?.component?.className)
        ActivityScenario.launch<MessageActivity>(started!!).use { form ->
            compose.waitForText("Message to support")
            compose.onNode(hasText("Email") and hasSetTextAction()).performTextInput("old.user@example.com")
            compose.onNode(hasText("Message") and hasSetTextAction()).performTextInput("Help")
            compose.onNodeWithText("Send").performClick()
            compose.waitForText("Your message has been sent. We will answer to old.user@example.com")
            var activity: MessageActivity? = null
            // The activity is captured before OK is tapped, so the wait can poll isFinishing after
            // the dialog dismisses the form.
            form.onActivity { activity = it }
            compose.onNodeWithText("OK").performClick()
            compose.waitUntil(WAIT_MILLIS) { activity!!.isFinishing }
        }
    }
}
