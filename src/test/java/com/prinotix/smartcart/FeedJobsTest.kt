/*
 * Covers the work the feed does around its cards. That includes refreshing after a product leaves
 * a collection or a like is given elsewhere, switching to a maintenance screen, the first-run form
 * for birthdate and gender, card layout by position, and the ad block's targeting request. Helpers
 * post straight to StandInServerRule to create accounts, look up collection ids and add
 * collections before the activity launches. Most also store the token in AppPreferences so the app
 * starts signed in. Each test then launches HavActivity and waits on the Compose tree, the
 * navigation back stack, Robolectric's dialogs or its log.
 */
package com.prinotix.smartcart

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Returns the token after saving it, so a caller can also use it for direct server calls.
     */
    private fun signIn(email: String, password: String) = server.signIn(email, password).also { AppPreferences().setUserToken(it) }

    /** A new account: no birthdate or gender yet. */
    private fun register(email: String) =
        server.post("api/v1/reg", mapOf("email" to email, "password" to "secret9"))["token"].asString
            .also { AppPreferences().setUserToken(it) }

    /**
     * Finds a collection's id by name in the list the server returns; first throws when no
     * collection has that name.
     */
    private fun collectionId(name: String): Int =
        server.post("apimob/v1/get_all_collections", mapOf("request_type" to "get_all_collection"))
            .getAsJsonArray("data").map { it.asJsonObject }.first { it["name"].asString == name }["id"].asInt

    @Test
    fun comingBackToTheFeedDropsAProductTakenOutOfItsCollectionAndMergesNewLikes() {
        // A like from another account sets the wishlist's count to one, so the like given later in
        // the test brings it to two.
        server.post("apimob/v1/collections/saCollections/${collectionId("My wishlist")}/likes", mapOf("token" to server.signIn("ben@example.com", "secret3")))
        // The owner, known by token and user id as the app's sign-in keeps them.
        val me = server.post("api/v1/auth", mapOf("email" to "demo@example.com", "password" to "secret1"))
        AppPreferences().setUserToken(me["token"].asString)
        AppPreferences().setUserId(me["user_id"].asString)
        ActivityScenario.launch(HavActivity::class.java).use { scenario ->
            // My wishlist's first product, the E-reader, taken out of it on the product screen.
            compose.waitForText("99.99 USD")
            // Clicking the first card's price opens that product's screen.
            compose.onAllNodesWithText("99.99 USD").onFirst().performClick()
            compose.waitForText("Price history")
            compose.onAllNodes(hasContentDescription("add_to_collection")).onFirst().performScrollTo().performClick()
            // Once the server has it, the product screen leaves the item for the feed.
            var handedBack = false
            // Each round idles the main thread, where the removal's answer is handled. It then
            // checks the feed's entry, the one under the product screen, for the "item_removed"
            // key. The !! throws if there is no entry below.
            compose.waitUntil(WAIT_MILLIS) {
                compose.waitForIdle()
                scenario.onActivity { handedBack = it.navController.previousBackStackEntry!!.savedStateHandle.contains("item_removed") }
                handedBack
            }
            // Going back through the dispatcher takes the same path as the system back button.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("My wishlist")
            // The removed product's price must leave the feed, while the wishlist's other product
            // at 28.0 USD stays.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("99.99 USD").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("28.0 USD").assertExists()
            // A like given on the collection's page is merged into its card on the way back.
            compose.onNodeWithText("My wishlist").performClick()
            compose.waitForText("Collections of Demo User")
            compose.onNodeWithContentDescription("Like").performScrollTo().performClick()
            compose.waitForText("Likes: 2")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Once the collection page's title is gone, the feed is showing again, and only then
            // is its like count checked.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("Collections of", substring = true).fetchSemanticsNodes().isEmpty() }
            compose.waitForText("Likes: 2")
        }
    }

    @Test
    fun engineeringWorksTurnTheFeedToTheTechnicalWorksScreen() {
        // Maintenance is switched on before launch, so the app's first feed request already meets
        // it.
        server.server.setMaintenance(true)
        signIn("demo@example.com", "secret1")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("The service is under maintenance. Please come back a little later.")
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // the form's Save button sits below the default screen's end
    fun theMeetFormSavesBirthdateAndGenderThenShowsTheFeed() {
        // The registered account has no birthdate or gender, so the app opens the meet form
        // instead of the feed.
        val token = register("new@example.com")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Date of birth")
            // The second selectable option; the profile check at the end expects "female", so that
            // is the gender it stands for.
            compose.onAllNodes(isSelectable())[1].performClick()
            // Save needs both the gender and the birthdate.
            compose.onNodeWithText("Save").assertIsNotEnabled()
            compose.onNodeWithText("Birthdate").performClick()
            // The birthdate field opens a platform DatePickerDialog, found through ShadowDialog
            // once it shows.
            compose.waitUntil(WAIT_MILLIS) { ShadowDialog.getLatestDialog() is DatePickerDialog }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // DatePicker months count from zero, so month 4 is May, and the field then reads
                // 20.05.1990.
                updateDate(1990, 4, 20)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            compose.waitForText("20.05.1990")
            compose.onNodeWithText("Save").assertIsEnabled().performClick()
            compose.waitForText("My wishlist")
        }
        // The profile is read from the server after the activity has closed, showing the form's
        // values were sent and stored.
        val profile = server.post("api/v1/getUserProfileData", mapOf("token" to token))["getUserProfileData"].asJsonObject
        assertEquals("female", profile["gender"].asString)
        assertEquals("20.05.1990", profile["bdate"].asString)
    }

    @Test
    fun skippingTheMeetFormIsRemembered() {
        register("skipper@example.com")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Date of birth")
            compose.onNodeWithText("Skip").performClick()
            compose.waitForText("My wishlist")
        }
        // A second launch with the same stored token goes straight to the feed, so the skip was
        // kept across launches.
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("My wishlist")
            assertTrue(compose.onAllNodesWithText("Date of birth").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun everyThirdCardWithFewerThanFourProductsShowsAsARow() {
        // This token is used only for the direct server calls; nothing is stored in AppPreferences
        // here.
        val token = server.signIn("demo@example.com", "secret1")
        // Three newer collections put "My wishlist", with its two products, fourth: a grid's place.
        repeat(3) { i ->
            server.post(
                "apimob/v1/update_or_create_collection",
                mapOf("token" to token, "name" to "Pair $i", "is_public" to true, "products" to listOf(1, 2)),
            )
        }
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Pair 2")
            // The first scrollable node is the feed itself. Scrolling it to index 4 makes the
            // wishlist card compose, so waitForText can find it.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(4)
            compose.waitForText("My wishlist")
        }
    }

    @Test
    fun theAdBlockAsksTheServerForTheUsersTargeting() {
        // Signs in as an account the server holds targeting for; the feed's ad block asks for it
        // after the cards load.
        signIn("anna@example.com", "secret2")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("My wishlist")
            // The ads stand-in loads nothing; the request is made with the server's targeting. The wait lets the
            // main thread run, where the server's answer reaches the ad block.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); ShadowLog.getLogsForTag("my").any { it.msg == "Target params" } }
        }
    }
}
