/*
 * Tests the author profile: how it is reached from feed cards and from shared author links, and
 * what it offers, namely following, subscriber lists, social links and the profile menu. Most
 * tests sign in through the local signIn, which calls the server's auth endpoint and stores the
 * token and user id in AppPreferences. They then launch HavActivity either plainly or with an
 * author link. Server state is set up or read back through direct posts, so a test can create
 * follows before the app starts and can check what a click changed on the server. waitUntilShown
 * and waitUntilGone poll the semantics nodes until WAIT_MILLIS.
 */
package com.prinotix.smartcart

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthorTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use fetches the current test's application context.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Signs in as a user of the seed and keeps the token and id the way sign-in does; returns the token. */
    private fun signIn(email: String, password: String): String {
        // The answer is read as JSON, and a missing token or user_id field fails the test here,
        // before anything launches.
        val answer = server.post("api/v1/auth", mapOf("email" to email, "password" to password))
        AppPreferences().setUserToken(answer["token"].asString)
        AppPreferences().setUserId(answer["user_id"].asString)
        return answer["token"].asString
    }

    /** The app opened with a shared author link. */
    private fun openAuthor(id: Int) = ActivityScenario.launch<HavActivity>(
        Intent(app, HavActivity::class.java).setData(Uri.parse("https://shop.example/author/$id")),
    )

    private fun waitUntilShown(text: String) = compose.waitUntil(WAIT_MILLIS) {
        // assertIsDisplayed throws while the node is absent, off screen or matched more than once.
        // runCatching turns that into false, so the wait keeps polling.
        runCatching { compose.onNodeWithText(text).assertIsDisplayed() }.isSuccess
    }

    private fun waitUntilGone(text: String) = compose.waitUntil(WAIT_MILLIS) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun theAuthorOfAFeedCardOpensOnATap() {
        signIn("demo@example.com", "secret1")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Home office")
            // Ben's card, the second after the ad row, lies below Robolectric's small screen.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(2)
            // The short name on the card opens the author, and the full name on the profile
            // confirms the switch.
            compose.onNodeWithText("Ben").performClick()
            compose.waitForText("Ben Jones")
            compose.onNodeWithText("Home office").assertExists()
        }
    }

    @Test
    fun anAuthorLinkOpensTheAppOnThatAuthorsOpenCollections() {
        signIn("demo@example.com", "secret1")
        openAuthor(2).use {
            compose.waitForText("Anna Smith")
            // The collections load after the name, so one of them is awaited before the next is
            // asserted.
            compose.waitForText("Running gear")
            compose.onNodeWithText("Kitchen gadgets").assertExists()
            // Her closed collection is hers alone.
            compose.onNodeWithText("Gift ideas").assertDoesNotExist()
        }
    }

    @Test
    fun anotherAuthorOpenedAfterAnAuthorLinkIsTheOneShown() {
        signIn("demo@example.com", "secret1")
        openAuthor(2).use {
            compose.waitForText("Anna Smith")
            // The linked author's subscriber list holds the other author. Tapping that row must
            // replace the profile shown instead of keeping the one from the link.
            compose.onNodeWithText("subscribers").performClick()
            compose.waitForText("Ben Jones")
            compose.onNodeWithText("Ben Jones").performClick()
            compose.waitForText("Home office")
        }
    }

    @Test
    fun subscribingFlipsTheButtonAndCountsTheNewSubscriber() {
        val token = signIn("demo@example.com", "secret1")
        openAuthor(3).use {
            compose.waitForText("Ben Jones")
            // The label changes from plural to singular once the count reaches one.
            compose.onNodeWithText("subscribers").assertExists()
            compose.onNodeWithText("Subscribe").performClick()
            compose.waitForText("Unsubscribe")
            compose.onNodeWithText("subscriber").assertExists()
            // The server's own subscriber list confirms the subscription reached it, not just the
            // button's state.
            val info = server.post("apimob/v1/get_subscribe_info", mapOf("token" to token, "user_id" to 3))
            assertEquals(1, info["subscribers_list"].asJsonArray.size())
        }
    }

    @Test
    fun aSocialIconOpensTheLinkInThatNetworksApp() {
        signIn("demo@example.com", "secret1")
        openAuthor(2).use {
            compose.waitForText("Anna Smith")
            compose.onNodeWithContentDescription("vk").performClick()
            val started = shadowOf(app).nextStartedActivity
            // The icon's intent carries the profile link as data and is addressed to the VK app's
            // package.
            assertEquals(Uri.parse("https://vk.example/anna.smith"), started.data)
            assertEquals("com.vkontakte.android", started.`package`)
        }
    }

    @Test
    fun theProfileMenuCopiesAndSharesTheProfileLink() {
        signIn("demo@example.com", "secret1")
        openAuthor(2).use {
            compose.waitForText("Anna Smith")
            compose.onNodeWithContentDescription("profile_settings").performClick()
            waitUntilShown("Copy link")
            compose.onNodeWithText("Copy link").performClick()
            // The notice is awaited before the clipboard is read, so the copy has already
            // happened.
            compose.waitForText("Link copied")
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals("https://shop.example/author/2", clipboard.primaryClip!!.getItemAt(0).text)

            // The menu is opened again to reach its second item.
            compose.onNodeWithContentDescription("profile_settings").performClick()
            waitUntilShown("Share")
            compose.onNodeWithText("Share").performClick()
            // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can take
            // it on the next line.
            compose.waitUntil(WAIT_MILLIS) { shadowOf(app).peekNextStartedActivity() != null }
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps the real share intent in EXTRA_INTENT, and the link travels as
            // that intent's text.
            val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("https://shop.example/author/2", shared.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun anAuthorsSubscribersAndSubscriptionsShowInTwoTabs() {
        signIn("demo@example.com", "secret1")
        openAuthor(2).use {
            compose.waitForText("Anna Smith")
            compose.onNodeWithText("subscribers").performClick()
            // The number and the word form one text here, so matching the exact labels also checks
            // the counts.
            compose.waitForText("2 subscribers")
            compose.onNodeWithText("0 subscriptions").assertExists()
            compose.onNodeWithText("Ben Jones").assertExists()
            compose.onNodeWithText("Demo User").assertExists()
            // Ben can be followed; the viewer's own row has no button.
            assertEquals(1, compose.onAllNodesWithText("Subscribe").fetchSemanticsNodes().size)
            compose.onNodeWithText("Unsubscribe").assertDoesNotExist()

            // This author has no subscriptions, so switching tabs removes the subscriber rows.
            compose.onNodeWithText("0 subscriptions").performClick()
            waitUntilGone("Ben Jones")
        }
    }

    @Test
    fun aRowOfTheSubscribersOpensThatUser() {
        signIn("demo@example.com", "secret1")
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Home office")
            // Index 3 scrolls to the card of the other author. The first node with that short name
            // is then tapped.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(3)
            compose.onAllNodesWithText("Anna").onFirst().performClick()
            compose.waitForText("Anna Smith")
            compose.onNodeWithText("subscribers").performClick()
            compose.waitForText("Ben Jones")
            compose.onNodeWithText("Ben Jones").performClick()
            compose.waitForText("Home office")
            // The earlier author's collection must be gone, showing that the tapped user's profile
            // replaced it.
            compose.onNodeWithText("Running gear").assertDoesNotExist()
        }
    }

    @Test
    fun filteringByNameKeepsTheMatchingRowsAndAFollowTapChangesThatRow() {
        // Both follows are made on the server before the launch, the signed-in viewer's second.
        // The list therefore holds two rows in a known order.
        val anna = server.signIn("anna@example.com", "secret2")
        server.post("apimob/v1/follow_or_unfollow", mapOf("token" to anna, "user_id" to 3, "flag" to "follow"))
        val demo = signIn("demo@example.com", "secret1")
        server.post("apimob/v1/follow_or_unfollow", mapOf("token" to demo, "user_id" to 3, "flag" to "follow"))
        openAuthor(3).use {
            compose.waitForText("Ben Jones")
            compose.onNodeWithText("subscribers").performClick()
            // Newest first: Demo User, then Anna Smith.
            compose.waitForText("2 subscribers")
            compose.onNodeWithText("Search by name").performClick()
            // A query with no match must produce the empty state before a matching query is tried.
            compose.onNode(hasSetTextAction()).performTextInput("zzz")
            compose.waitForText("Nothing found")
            // performTextReplacement replaces the whole query, so the filter sees only the new
            // name.
            compose.onNode(hasSetTextAction()).performTextReplacement("anna")
            waitUntilGone("Demo User")
            compose.onNodeWithText("Anna Smith").assertExists()

            // Anna is the first row of the filtered list and the second of the whole one.
            compose.onNodeWithText("Unsubscribe").performClick()
            // The change lands on the filtered row: its button flips to Subscribe and no
            // Unsubscribe is left anywhere.
            compose.waitForText("Subscribe")
            compose.onNodeWithText("Unsubscribe").assertDoesNotExist()
        }
    }
}
