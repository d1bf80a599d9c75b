/*
 * Drives the help section: browsing subjects and answers, writing to support with picked
 * screenshots, the external article link, the intro pages and a tutorial's feedback button. open
 * signs in, saves the confirmed e-mail, waits for the feed and navigates to a route. Before
 * navigating, it can leave HelpOpenData on the current back stack entry under "help_open_data".
 * Picked screenshots are real PNG files in the cache directory, handed back through Robolectric's
 * shadow as the picker's result.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import help.HelpOpenData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// A phone-sized screen: the support form does not scroll, and its Send button sits low.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class HelpTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Signs in, starts the app and opens a route as the profile's entries do: the hand-over on the caller's entry. */
    private fun open(route: String, openData: HelpOpenData? = null): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        // The confirmed e-mail set here is the address the thank-you screen names at the end of
        // the support test.
        AppPreferences().setConfirmEmail("demo@example.com")
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        compose.waitForText("My wishlist")
        scenario.onActivity {
            // Set before navigate, so the data lands on the caller's entry rather than on the new
            // screen's.
            openData?.let { data -> it.navController.currentBackStackEntry?.savedStateHandle?.set("help_open_data", data) }
            it.navController.navigate(route)
        }
        return scenario
    }

    /** A small picture the system photo picker hands back. */
    private fun pickedImage(name: String): Uri {
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name)
        // A 40 by 30 bitmap written as PNG at full quality gives the form a real, decodable image
        // file.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun browsingASubjectATopicAndAnAnswer() {
        open("Help", HelpOpenData("main", "14")).use {
            compose.waitForText("Getting started")
            compose.onNodeWithText("Getting started").performClick()
            compose.waitForText("What is this app for?")
            compose.onNodeWithText("What is this app for?").performClick()
            // The answer's page: the question heads it, and the way to write to us follows.
            compose.waitForText("Write to us")
            compose.onNodeWithText("What is this app for?").assertExists()
        }
    }

    @Test
    fun writingToSupportWithScreenshotsShowsTheThankYouScreen() {
        open("Help", HelpOpenData("feedback", "14")).use { scenario ->
            compose.waitForText("Write to support")
            // The topic preset by the caller, changed in the list the topic row opens.
            compose.onNodeWithText("Account and sign-in").performClick()
            compose.waitForText("Prices and products")
            compose.onNodeWithText("Prices and products").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("The price chart is empty")
            listOf("first.png", "second.png").forEach { name ->
                compose.onNodeWithText("Attach a screenshot").performClick()
                scenario.onActivity {
                    // The attach button starts the picker for a result. receiveResult answers that
                    // intent with the file's Uri as if the user had picked it, and the file's name
                    // then shows on the form.
                    val picker = shadowOf(it).nextStartedActivityForResult
                    shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedImage(name)))
                }
                compose.waitForText(name)
            }
            // Removing an attachment: the cross beside the first one.
            compose.onAllNodesWithContentDescription("close")[0].performClick()
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("first.png").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("second.png").assertExists()
            compose.onNodeWithText("Send").performClick()
            compose.waitForText("We will reply to demo@example.com")
            // Exactly one ticket reached the server, carrying the subject sent for the topic
            // chosen above.
            assertEquals(listOf("13"), server.server.ticketSubjects())
        }
    }

    @Test
    fun theDidNotGetAnAnswerLinkOpensTheArticle() {
        open("Help", HelpOpenData("feedback", "14")).use {
            compose.waitForText("Didn't get an answer?")
            compose.onNodeWithText("Didn't get an answer?").performClick()
            // The link is started through the application, so the application's shadow records the
            // opened intent.
            val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            assertEquals("https://help-en.cashback.example/article/271-no-reply-customer-support ", opened.dataString)
        }
    }

    @Test
    fun howTheAppWorksLeadsThroughTheIntroPagesToTheFeed() {
        open("Help", HelpOpenData("main", "14")).use {
            compose.waitForText("How the app works")
            compose.onNodeWithText("How the app works").performClick()
            compose.waitForText("Keep the products you like in collections")
            // Three Next presses go through the intro pages, and the last one leads to the feed.
            repeat(3) { compose.onNodeWithText("Next").performClick() }
            compose.waitForText("My wishlist")
        }
    }

    @Test
    fun theTutorialsFeedbackButtonOpensTheSupportForm() {
        open("Help", HelpOpenData("main", "14")).use {
            compose.waitForText("How to add a product")
            compose.onNodeWithText("How to add a product").performClick()
            compose.waitForText("Feedback")
            compose.onNodeWithText("Feedback").performClick()
            compose.waitForText("Write to support")
        }
    }
}
