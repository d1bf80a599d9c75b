/*
 * Exercises the e-mail sign-in and sign-up forms. Because nothing in the app leads to them, they
 * are reached by navigating straight to their routes, with StandInServerRule answering. launchAt
 * starts the app through launchAtTheHub, navigates HavActivity's navController to the route and
 * waits for the screen's title. The tests type into the fields and check when the submit button
 * turns on. They read the outcome from the screen and from AppPreferences, where a successful
 * sign-in leaves a token. One test also inspects the ticket messages the server received.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Compose e-mail sign-in and sign-up screens: nothing in the app opens them, so each test starts at its route. */
@RunWith(RobolectricTestRunner::class)
class EmailAuthFormsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the Login graph as the app does (the feed's 403 when the session is gone), then the route. */
    private fun launchAt(route: String, title: String): ActivityScenario<HavActivity> {
        val scenario = compose.launchAtTheHub()
        // navigate runs inside onActivity, which calls it on the main thread as navigation
        // requires.
        scenario.onActivity { it.navController.navigate(route) }
        compose.waitForText(title)
        return scenario
    }

    /**
     * Requiring a click action picks the button itself, not some other node showing the same text.
     */
    private fun button(text: String) = compose.onNode(hasText(text) and hasClickAction())

    @Test
    fun signingInWithEmailChecksTheFieldsAndOpensTheIntroPages() {
        launchAt("SignInScreen", "Sign in with e-mail").use {
            // Traced: empty fields keep the button off, and a five-character password still does.
            // Adding "t1" makes it seven characters and turns the button on. An address with
            // nothing after the domain's dot turns it off again, and restoring the full address
            // turns it back on.
            button("Sign in").assertIsNotEnabled()
            compose.onNodeWithText("Email").performTextInput("demo@example.com")
            compose.onNodeWithText("Password").performTextInput("secre")
            button("Sign in").assertIsNotEnabled()
            compose.onNodeWithText("Password").performTextInput("t1")
            button("Sign in").assertIsEnabled()
            compose.onNodeWithText("Email").performTextReplacement("demo@example")
            button("Sign in").assertIsNotEnabled()
            compose.onNodeWithText("Email").performTextReplacement("demo@example.com")
            button("Sign in").assertIsEnabled().performClick()
            compose.waitForText("Keep the products you like in collections")
            // A successful sign-in leaves the server's token in AppPreferences.
            assertNotNull(AppPreferences().userToken)
        }
    }

    /** The error dialog closes on OK (the display's close event is the one the view model handles). */
    @Test
    fun aWrongPasswordIsShownAndTheDialogCloses() {
        launchAt("SignInScreen", "Sign in with e-mail").use {
            compose.onNodeWithText("Email").performTextInput("demo@example.com")
            compose.onNodeWithText("Password").performTextInput("wrong-pass")
            button("Sign in").performClick()
            compose.waitForText("The e-mail or the password is wrong")
            // Besides OK, the error dialog offers a way to contact support.
            compose.onNodeWithText("Write to support").assertExists()
            compose.onNodeWithText("OK").performClick()
            compose.waitUntil(WAIT_MILLIS) {
                compose.onAllNodesWithText("The e-mail or the password is wrong").fetchSemanticsNodes().isEmpty()
            }
            // The failed attempt left no token behind.
            assertNull(AppPreferences().userToken)
        }
    }

    @Test
    fun writingToSupportAfterAWrongPasswordSendsNoPassword() {
        launchAt("SignInScreen", "Sign in with e-mail").use {
            compose.onNodeWithText("Email").performTextInput("demo@example.com")
            compose.onNodeWithText("Password").performTextInput("wrong-pass")
            button("Sign in").performClick()
            compose.waitForText("Write to support")
            compose.onNodeWithText("Write to support").performClick()
            compose.waitForText("Message to support")
            // The support form's fields are matched by label plus hasSetTextAction. Replacement
            // sets the e-mail whatever the form prefilled.
            compose.onNode(hasText("Email") and hasSetTextAction()).performTextReplacement("demo@example.com")
            compose.onNode(hasText("Message") and hasSetTextAction()).performTextInput("I can't sign in")
            compose.onNodeWithText("Send").performClick()
            compose.waitForText("Your message has been sent. We will answer to demo@example.com")
            // single() fails unless exactly one ticket was sent, and that message must not carry
            // the password typed into the sign-in form.
            assertFalse(server.server.ticketMessages().single().contains("wrong-pass"))
        }
    }

    @Test
    fun signingUpWithEmailOpensTheIntroPagesThenTheMeetForm() {
        launchAt("SignUpScreen", "Create your account").use {
            compose.onNodeWithText("Email").performTextInput("new.user@example.com")
            compose.onNodeWithText("Password").performTextInput("secret9")
            button("Sign up").performClick()
            compose.waitForText("Keep the products you like in collections")
            // Sign-up signs the new account in at once, so the token is stored before any intro
            // page is left.
            assertNotNull(AppPreferences().userToken)
            // A new account has no birthdate yet, so leaving the intro pages leads to the form
            // that asks for it.
            compose.onNodeWithText("Skip").performClick()
            compose.waitForText("Date of birth")
        }
    }
}
