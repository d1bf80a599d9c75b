/*
 * Drives the profile screen of HavActivity under Robolectric against the server run by
 * StandInServerRule, and checks both what the screen shows and what it writes back. Every test
 * goes through openProfile: it signs in over the API, keeps the token, launches the activity,
 * waits for the feed, hands a UserProfile to the back stack and navigates to "Profile". The test
 * block runs while the scenario is still open. Results are read from the server (author, links,
 * profile data), from AppPreferences or from started intents, and waitFor pumps the main looper so
 * work that finishes off the screen is applied between checks.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.google.gson.Gson
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.di.modules.RoomModule
import com.prinotix.smartcart.ui.activities.HavActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by openProfile from the auth answer; author and links read it, so they only work inside
     * an openProfile block.
     */
    private lateinit var token: String

    /**
     * Signs in as the sign-in screens do (token and user id kept), starts the app, and opens the
     * profile as MyCollections does: its user, as the server gives it there, handed over on the
     * current entry.
     */
    private fun openProfile(email: String, password: String, block: (ActivityScenario<HavActivity>) -> Unit) {
        val auth = server.post("api/v1/auth", mapOf("email" to email, "password" to password))
        token = auth["token"].asString
        // Both the token and the user id from the auth answer are stored, so the activity starts
        // already signed in.
        AppPreferences().setUserToken(token)
        AppPreferences().setUserId(auth["user_id"].asString)
        // The profile comes from the first element of the "user" array of get_my_collections, the
        // same answer the screen is handed in the app, and Gson maps it to UserProfile.
        val user = server.post("apimob/v1/get_my_collections", mapOf("token" to token))["user"].asJsonArray[0]
        val profile = Gson().fromJson(user, UserProfile::class.java)
        // use closes the scenario once the block returns, so every check has to happen inside the
        // block.
        ActivityScenario.launch(HavActivity::class.java).use { scenario ->
            compose.waitForText("My wishlist")
            scenario.onActivity {
                // This is set before navigate, so once Profile opens, this entry sits right below
                // it holding the profile under "user_information".
                it.navController.currentBackStackEntry?.savedStateHandle?.set("user_information", profile)
                it.navController.navigate("Profile")
            }
            // "Save name" only shows once the profile screen has composed.
            compose.waitForText("Save name")
            block(scenario)
        }
    }

    /**
     * Matches any node whose text contains the given text, for messages that have a fixed start
     * followed by variable text.
     */
    private fun waitForPart(text: String) = compose.waitUntil(WAIT_MILLIS) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks a row of the profile's scrolling column. */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Clicks a button of a sheet, dialog or form. */
    private fun press(text: String) = compose.onNodeWithText(text).performClick()

    /** Waits for what the app does off the screen, letting the main thread run meanwhile. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(WAIT_MILLIS) {
        // Idling the main looper on every poll runs whatever is queued on the main thread, so
        // results posted there land between checks instead of waiting past the timeout.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Takes the next activity started from the application context, so successive calls return
     * successive starts, or null when none are left.
     */
    private fun startedIntent(): Intent? =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    /**
     * Returns the profile fields the server holds for the current token; the photo and about_me
     * checks read them from here.
     */
    private fun author() = server.post("4_1/author", mapOf("token" to token))

    /**
     * Returns the social_link of each ali_user_social_info entry of the first user, in server
     * order, or an empty list when no link is stored.
     */
    private fun links() =
        server.post("apimob/v1/get_my_collections", mapOf("token" to token))["user"].asJsonArray[0]
            .asJsonObject["ali_user_social_info"].asJsonArray.map { it.asJsonObject["social_link"].asString }

    @Test
    fun myProfileShowsMyDetailsAndKeepsNameAndPicture() {
        // This account already has a name, an about text and a vk link on the server, and all
        // three must appear as loaded.
        openProfile("anna@example.com", "secret2") {
            compose.onNodeWithText("Anna Smith").assertExists()
            compose.onNodeWithText("Cooking at home and running on weekends.").assertExists()
            compose.onNodeWithText("vk: https://vk.example/anna.smith").assertExists()
            // Opening the profile must also store the user name and a picture URL in
            // AppPreferences, which happens off the screen, hence the poll.
            waitFor { AppPreferences().userName == "Anna Smith" && AppPreferences().profileUrl != null }
        }
    }

    @Test
    fun aPickedPictureIsUploadedAsTheAvatar() {
        val picture = File.createTempFile("avatar", ".png")
        // A real 40x30 PNG is written, so the picker's answer points at an image file the app can
        // read.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        openProfile("demo@example.com", "secret1") { scenario ->
            compose.onNodeWithContentDescription("Your picture").performClick()
            compose.waitForText("Choose a photo")
            press("Choose a photo")
            // The click and the sheet button act asynchronously, so the test polls until the
            // picker has actually been started for a result.
            compose.waitUntil(WAIT_MILLIS) {
                var started = false
                scenario.onActivity { started = shadowOf(it).peekNextStartedActivityForResult() != null }
                started
            }
            scenario.onActivity {
                // The request is taken and answered with its own intent, so receiveResult matches
                // it, and the result data carries the file's URI as a picker's would.
                val picker = shadowOf(it).nextStartedActivityForResult.intent
                shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            }
            // The uploaded path has to contain "/files/avatar-1-", both in the stored profile URL
            // and in the photo the server now holds.
            waitFor { AppPreferences().profileUrl?.contains("/files/avatar-1-") == true }
            assert(author()["photo"].asString.contains("/files/avatar-1-"))
        }
    }

    @Test
    fun aboutMeIsSavedAfterTyping() {
        openProfile("demo@example.com", "secret1") {
            // There is no save button for this field; replacing the text alone must reach the
            // server, so the test polls the server and not the screen.
            compose.onNodeWithText("About me").performTextReplacement("Collecting e-readers.")
            waitFor { author()["about_me"].asString == "Collecting e-readers." }
        }
    }

    @Test
    fun aNewNameIsSavedAndBecomesTheUserName() {
        openProfile("demo@example.com", "secret1") {
            // The name is padded with extra spaces and has a third word: "  Dora   Tester Junior "
            // must end up as "Dora Tester", trimmed, single-spaced and cut to two words.
            compose.onNodeWithText("Demo User").performTextReplacement("  Dora   Tester Junior ")
            click("Save name")
            waitFor { AppPreferences().userName == "Dora Tester" }
            // The server holds the split: first_name "Dora" and last_name "Tester", with the third
            // word dropped.
            val saved = server.post("api/v1/getUserProfileData", mapOf("token" to token))["getUserProfileData"].asJsonObject
            assertEquals("Dora", saved["first_name"].asString)
            assertEquals("Tester", saved["last_name"].asString)
        }
    }

    @Test
    fun anAddedLinkIsSavedShownAndTheCollectionsAreTold() {
        openProfile("demo@example.com", "secret1") { scenario ->
            click("Add a link")
            compose.onNodeWithText("Link to your page").performTextReplacement("https://t.me/demo_user")
            press("Ready")
            // The row is labelled with the network name for the link's host, here "telegram" for a
            // t.me link.
            compose.waitForText("telegram: https://t.me/demo_user")
            assertEquals(listOf("https://t.me/demo_user"), links())
            // The Feed entry's savedStateHandle must hold a CollectionAddResult under
            // "updateMyCollections" after the link is added.
            scenario.onActivity {
                assertNotNull(it.navController.getBackStackEntry("Feed").savedStateHandle.get<CollectionAddResult>("updateMyCollections"))
            }
        }
    }

    @Test
    fun theLinkChecksKeepTheFormOpenWithTheirMessage() {
        // Each refused link keeps the form open, so the next replacement edits the same field
        // without reopening it.
        openProfile("demo@example.com", "secret1") {
            click("Add a link")
            compose.onNodeWithText("Link to your page").performTextReplacement("not a link")
            press("Ready")
            compose.waitForText("This is not a valid link.")
            compose.onNodeWithText("Link to your page").performTextReplacement("https://shop.example/me")
            press("Ready")
            // Only the start of this message is fixed, so it is matched as a substring.
            waitForPart("Links to this site cannot be added")
            // The country is set before the press, so the per-country refusal applies to the
            // Facebook link that follows.
            AppPreferences().setCountryCode("RU")
            compose.onNodeWithText("Link to your page").performTextReplacement("https://facebook.com/demo.user")
            press("Ready")
            compose.waitForText("This network cannot be added in your country.")
            compose.onNodeWithText("Link to your page").performTextReplacement("https://t.me/demo_user")
            press("Ready")
            compose.waitForText("telegram: https://t.me/demo_user")
            // The same link again is refused before it is sent.
            click("Add a link")
            compose.onNodeWithText("Link to your page").performTextReplacement("https://t.me/demo_user")
            press("Ready")
            waitForPart("This link is already in your profile:")
            // The server still holds a single link, which shows the duplicate was refused before
            // any request was sent.
            assertEquals(listOf("https://t.me/demo_user"), links())
        }
    }

    @Test
    fun aRemovedLinkLeavesTheProfile() {
        openProfile("anna@example.com", "secret2") {
            // Scrolled first, because the remove icon can lie below the visible part of the
            // column.
            compose.onNodeWithContentDescription("Remove vk").performScrollTo().performClick()
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("vk: https://vk.example/anna.smith").fetchSemanticsNodes().isEmpty() }
            // After removal the server holds no link for this user.
            assertEquals(emptyList<String>(), links())
        }
    }

    @Test
    fun linksAndPartnerAppsOpenInTheirApps() {
        openProfile("anna@example.com", "secret2") {
            // Each click must start an intent with its data and a target package, so the link
            // opens in that app; startedIntent returns the starts in order.
            click("vk: https://vk.example/anna.smith")
            val social = startedIntent()!!
            assertEquals("https://vk.example/anna.smith", social.dataString)
            assertEquals("com.vkontakte.android", social.`package`)
            click("Parcel tracking")
            val parcel = startedIntent()!!
            assertEquals("parcel://app", parcel.dataString)
            assertEquals("com.prinotix.parcel", parcel.`package`)
        }
    }

    @Test
    fun rateTheAppOpensItsStorePage() {
        openProfile("demo@example.com", "secret1") {
            // "Rate the app" opens a dialog, and only its "Rate" button starts the store intent.
            click("Rate the app")
            compose.waitForText("Rate")
            compose.onNodeWithText("Rate").performClick()
            assertEquals("market://details?id=com.prinotix.smartcart", startedIntent()!!.dataString)
        }
    }

    @Test
    fun loggingOutClearsTheUserAndTheDatabaseAndOpensSignIn() {
        openProfile("demo@example.com", "secret1") { scenario ->
            val cache = RoomModule().provideRoomDatabase(ApplicationProvider.getApplicationContext()).feedDao()
            // waitForIdle inside the poll lets Compose settle, and the suspending getAll runs
            // blocking until the feed cache holds rows.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); runBlocking { cache.getAll() }.isNotEmpty() }
            click("Log out")
            compose.waitForText("Yes")
            compose.onNodeWithText("Yes").performClick()
            // The route is read through onActivity because the NavController belongs to the
            // activity; logging out must end on "AuthScreen".
            compose.waitUntil(WAIT_MILLIS) {
                var route: String? = null
                scenario.onActivity { route = it.navController.currentDestination?.route }
                route == "AuthScreen"
            }
            // Logging out must clear the stored token and empty the feed cache.
            assertEquals(null, AppPreferences().getUserToken())
            assert(runBlocking { cache.getAll() }.isEmpty())
        }
    }
}
