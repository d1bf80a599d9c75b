/*
 * Checks liking, listing likers and following a liker through the running HavActivity under
 * Robolectric, against a server provided by a rule. A signed-in start stores the server's token in
 * AppPreferences before the activity launches, while guests are started with no sign-in. Likes can
 * be set up straight through the server's HTTP API, with the collection id looked up from the feed
 * request, so the screen starts with a known count. Each change is checked again after a fresh
 * launch to show that the server kept it.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LikesTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The token must be stored before the launch, or the activity would start signed out.
     */
    private fun launchSignedInAs(email: String, password: String): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn(email, password))
        return ActivityScenario.launch(HavActivity::class.java)
    }

    /** The id of the open collection [name], as the feed lists it. */
    private fun collectionId(name: String): Int =
        server.post("apimob/v1/get_all_collections", mapOf("request_type" to "get_all_collection"))
            .getAsJsonArray("data").map { it.asJsonObject }.first { it["name"].asString == name }["id"].asInt

    @Test
    fun theHeartOnAFeedCardLikesAndUnlikesTheCollection() {
        launchSignedInAs("ben@example.com", "secret3").use {
            // Waits for the feed to load, since the heart nodes only exist once cards are drawn.
            compose.waitForText("My wishlist")
            // The newest collection is the first card.
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.waitForText("Likes: 1")
        }
        // The like is the server's: a new start shows it, and the heart takes it back.
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Likes: 1")
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            // After the second tap the count no longer reads one, so the wait is for that text to
            // disappear.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("Likes: 1").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aGuestWhoTapsACollectionsHeartSeesWhoLikedIt() {
        // The like is made through the API with this user's token, before any screen starts, so
        // the feed opens showing a count of one.
        val ben = server.signIn("ben@example.com", "secret3")
        server.post("apimob/v1/collections/saCollections/${collectionId("My wishlist")}/likes", mapOf("token" to ben))
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Likes: 1")
            // The heart is tapped as a guest; the count must still read one afterwards, or the
            // next lookup fails.
            compose.onAllNodesWithContentDescription("Like").onFirst().performClick()
            compose.onNodeWithText("Likes: 1").performClick()
            compose.waitForText("Ben Jones")
        }
    }

    @Test
    fun theLikesCountShowsWhoLikedAndFollowsALiker() {
        val ben = server.signIn("ben@example.com", "secret3")
        server.post("apimob/v1/collections/saCollections/${collectionId("My wishlist")}/likes", mapOf("token" to ben))
        launchSignedInAs("demo@example.com", "secret1").use {
            compose.waitForText("Likes: 1")
            compose.onNodeWithText("Likes: 1").performClick()
            compose.waitForText("Ben Jones")
            // The follow button is looked up in the likers list opened from the count.
            compose.onNodeWithText("Follow").performClick()
            compose.waitForText("Following")
        }
        // The follow is the server's: the list shows it when it is opened again.
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Likes: 1")
            compose.onNodeWithText("Likes: 1").performClick()
            compose.waitForText("Following")
        }
    }
}
