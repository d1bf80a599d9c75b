/*
 * Tests opening collections from the feed or from a collection link, and acting on them: sharing,
 * saving a copy, following, liking, commenting, copying a product link, and paging through long
 * product lists. Each test stores a fresh token before launching HavActivity. openHomeOffice and
 * openCollectionLink are the two ways in. Results are checked on screen, in intents Robolectric
 * records, in the clipboard, on the server through direct posts, or in the activity's
 * navController.
 */
package com.prinotix.smartcart

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aTapOnAFeedCardOpensItsAuthorsCollectionsWithTheTappedOneFirst() {
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("Home office")
            compose.onNodeWithText("Home office").performClick()
            // Ben's open collections, the tapped one first, with its products.
            compose.waitForText("Ergonomic chair")
            // A substring match, because the heading goes on with the author's name.
            compose.onNodeWithText("Collections of", substring = true).assertExists()
        }
    }

    private fun openHomeOffice(): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        compose.waitForText("Home office")
        compose.onNodeWithText("Home office").performClick()
        // A product of the collection marks the collections screen as loaded, since the title also
        // appears on the feed.
        compose.waitForText("Ergonomic chair")
        return scenario
    }

    /** Starts the app with a collection's link, as a shared link opens it. */
    private fun openCollectionLink(id: Int): ActivityScenario<HavActivity> = ActivityScenario.launch(
        Intent(ApplicationProvider.getApplicationContext(), HavActivity::class.java)
            .setData(Uri.parse("https://app.example/collection/$id")),
    )

    @Test
    fun aSharedCollectionLinkOpensThatCollectionFirst() {
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        openCollectionLink(2).use {
            // The link names Anna's "Running gear" only: her open collections show, that one first.
            compose.waitForText("Trail running shoes")
            compose.onAllNodesWithText("Running gear").onFirst().assertExists()
        }
    }

    @Test
    fun shareOffersTheCollectionsLink() {
        openHomeOffice().use { scenario ->
            compose.onNodeWithText("Share").performClick()
            // waitForIdle lets the click's work finish before the activity's recorded intents are
            // read.
            compose.waitForIdle()
            scenario.onActivity {
                // The share goes through a chooser whose EXTRA_INTENT carries the link. Collection
                // 4 is the one the feed card opens.
                val chooser = shadowOf(it).nextStartedActivity
                val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals("https://app.example/collection/4", sent.getStringExtra(Intent.EXTRA_TEXT))
            }
        }
    }

    @Test
    fun savingSomeonesCollectionFromItsLinkOpensMyCollectionsOnceWithAClosedCopy() {
        val token = server.signIn("demo@example.com", "secret1")
        AppPreferences().setUserToken(token)
        openCollectionLink(4).use { scenario ->
            compose.waitForText("Ergonomic chair")
            // Saving is reached through the card's options menu.
            compose.onNodeWithText("Options").performClick()
            compose.waitForText("Save to a list")
            compose.onNodeWithText("Save to a list").performClick()
            compose.waitForText("Save collection")
            // The save dialog starts from the source collection's name and the private setting,
            // and both are checked before confirming.
            compose.onNodeWithText("Home office").assertExists()
            compose.onNodeWithText("Private").assertExists()
            compose.onNodeWithText("Ready").performClick()
            // "Without a collection" shows that My collections has opened, before the copy's name
            // is looked for there.
            compose.waitForText("Without a collection")
            compose.waitForText("Home office")
            // The copy must exist on the server under the same name with is_locked equal to 1, the
            // closed form the test name asks for.
            assertTrue(
                server.post("apimob/v1/get_my_collections", mapOf("token" to token))["data"].asJsonArray
                    .map { it.asJsonObject }.any { it["name"].asString == "Home office" && it["is_locked"].asInt == 1 },
            )
            // One My collections screen, with nothing left below it.
            scenario.onActivity {
                // The current route together with the absence of a previous back-stack entry
                // proves a single My collections screen with nothing behind it.
                assertEquals("MyCollections", it.navController.currentDestination!!.route)
                assertNull(it.navController.previousBackStackEntry)
            }
        }
    }

    @Test
    fun theAuthorIsFollowedTheCollectionLikedAndCommented() {
        openHomeOffice().use {
            compose.onNodeWithText("Follow").performClick()
            compose.waitForText("Unfollow")
            // The card's lower part lies below the screen: scrolled to first.
            compose.onNodeWithContentDescription("Like").performScrollTo().performClick()
            // The seeded collection starts with no likes and one comment, so one like and one new
            // comment give these counts.
            compose.waitForText("Likes: 1")
            compose.onNodeWithText("Write a comment").performScrollTo().performTextInput("Nice lamp!")
            compose.onNodeWithText("Send").performScrollTo().performClick()
            compose.waitForText("Comments: 2")
        }
    }

    @Test
    fun aProductsMenuCopiesItsLinkAfterTheAuthorIsFollowed() {
        openHomeOffice().use {
            compose.onNodeWithText("Follow").performClick()
            compose.waitForText("Unfollow")
            // A More button repeats for each product. The first one belongs to the first product,
            // whose link is then copied.
            compose.onAllNodesWithText("More").onFirst().performScrollTo().performClick()
            compose.waitForText("Copy link")
            compose.onNodeWithText("Copy link").performClick()
            compose.waitForText("Link copied")
            val clipboard = ApplicationProvider.getApplicationContext<Context>()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // toString is needed because the clip item's text is a CharSequence.
            assertEquals("https://officeshop.example/chairs/ergonomic-chair", clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }

    @Test
    fun aLongCollectionShowsItsProductsBeyondTheFirstTwenty() {
        val anna = server.signIn("anna@example.com", "secret2")
        // This creates 25 products, five more than a card first shows, each with a distinct name
        // and price.
        val ids = (0 until 25).map { i -> server.server.addProduct("https://shop.example/p/sticker-$i", "Sticker $i", 2.0 + i) }
        // The collection is created by its author directly on the server and made public so
        // another user can open it. The returned id then forms the link.
        val box = server.post(
            "apimob/v1/update_or_create_collection",
            mapOf("token" to anna, "name" to "Sticker box", "is_public" to true, "products" to ids),
        )["collection_id"].asInt
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        openCollectionLink(box).use {
            // A card shows 20 products at first; the rest come as it scrolls by.
            compose.waitUntil(WAIT_MILLIS) {
                (0 until 25).all { compose.onAllNodesWithText("Sticker $it").fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }
}
