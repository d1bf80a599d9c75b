/*
 * Checks what the feed shows at launch and how it loads. That covers the server's open
 * collections, the details and unread flag a signed-in start saves to AppPreferences, the cached
 * feed shown when the server is down, and the next page loaded on scrolling. Each test prepares
 * state through StandInServerRule or AppPreferences before launching HavActivity, then waits on
 * Compose nodes. The cache test also reads the Room database the app fills.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.di.modules.RoomModule
import kotlinx.coroutines.runBlocking
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) = compose.waitForText(text)

    @Test
    fun launchShowsTheCollectionsTheServerHolds() {
        // Nothing is stored in AppPreferences, so the feed loads without a session.
        ActivityScenario.launch(HavActivity::class.java).use {
            // The server's open collections, newest first: the first two fit on Robolectric's screen.
            waitForText("My wishlist")
            compose.onNodeWithText("Home office").assertExists()
            compose.onNodeWithText("Ben").assertExists()
        }
    }

    @Test
    fun aSignedInStartKeepsTheUsersDetailsAndTheUnreadFlag() {
        AppPreferences().setUserToken(server.signIn("anna@example.com", "secret2"))
        ActivityScenario.launch(HavActivity::class.java).use {
            waitForText("My wishlist")
            // Anna has unread likes; her country GB names no language of the app, so English.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); AppPreferences().hasNewNotif && AppPreferences().getCountryCode() == "GB" }
            assertEquals("anna@example.com", AppPreferences().getConfirmEmail())
            assertEquals("en", AppPreferences().getLanguageCode())
        }
    }

    @Test
    fun withTheServerDownTheCachedFeedShowsAndSaysSo() {
        ActivityScenario.launch(HavActivity::class.java).use {
            waitForText("My wishlist")
            // The cards show before the view model has written them to its cache. The write resumes on
            // the main thread, which runs only while the test idles it: a check that reads no node doesn't.
            val cache = RoomModule().provideRoomDatabase(ApplicationProvider.getApplicationContext()).feedDao()
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); runBlocking { cache.getAll() }.isNotEmpty() }
        }
        // With the server stopped, the second launch's feed request fails and only the cache can
        // fill the cards.
        server.server.stop()
        ActivityScenario.launch(HavActivity::class.java).use {
            waitForText("The service is temporarily unavailable")
            compose.onNodeWithText("My wishlist").assertExists()
        }
    }

    @Test
    fun scrollingToTheEndOfAPageLoadsTheNextPage() {
        val token = server.signIn("demo@example.com", "secret1")
        // 21 more open collections: with the 4 of the seed, the feed has two pages of 20.
        repeat(21) { i ->
            server.post(
                "apimob/v1/update_or_create_collection",
                mapOf("token" to token, "name" to "Wish $i", "is_public" to true, "products" to listOf(1, 2, 3, 4)),
            )
        }
        ActivityScenario.launch(HavActivity::class.java).use {
            // Newest first, the first page runs from "Wish 20" down to "Wish 1", so "Wish 0" can
            // only appear once the second page has loaded.
            waitForText("Wish 20")
            // The feed itself: the cards' product rows scroll too, sideways.
            val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
            // A card asks for the next page when it shows and no load is under way, so it is shown
            // again until the page comes; index 20 is the loader row until then.
            compose.waitUntil(WAIT_MILLIS) {
                list.performScrollToIndex(0)
                list.performScrollToIndex(19)
                // Index 20 exists only as the loader row or once the page has come; runCatching
                // keeps a missing index from failing the round before the check.
                runCatching { list.performScrollToIndex(20) }
                compose.onAllNodesWithText("Wish 0").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
