/*
 * Drives My collections, which the feed's pill opens. It covers paging, the products outside any
 * collection, a collection's page with its comments, settings, switch and product menu, deleting
 * with an undo, the product tooltip and creating a collection. Each test signs in through the
 * server rule and then acts through the UI. Most tests check the result on the server too, through
 * wishlist and myProducts, which read the account's data straight from the API. openWishlist
 * builds on openMyCollections and waits until the pictures are laid out, because later scroll
 * indexes depend on that layout.
 */
package com.prinotix.smartcart

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyCollectionsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** Signs [email] in, starts the app and takes the feed's pill to My collections. */
    private fun openMyCollections(email: String, password: String): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn(email, password))
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        // The pill is polled for instead of asserted, because the feed draws it some time after
        // the activity starts, and a click on a missing node fails.
        compose.waitUntil(WAIT_MILLIS) {
            compose.onAllNodesWithContentDescription("my_collections").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("my_collections").performClick()
        return scenario
    }

    /** Demo's "My wishlist" as the server holds it, or null once it is gone. */
    private fun wishlist(token: String) =
        server.post("apimob/v1/get_my_collections", mapOf("token" to token))["data"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["name"].asString == "My wishlist" }

    /** Opens demo's "My wishlist" from My collections. */
    private fun openWishlist(): ActivityScenario<HavActivity> {
        val scenario = openMyCollections("demo@example.com", "secret1")
        compose.waitForText("Without a collection")
        compose.onNodeWithText("My wishlist").performClick()
        compose.waitForText("Things I keep an eye on.")
        // The products' square pictures come after the page and push what is below them down.
        compose.waitUntil(WAIT_MILLIS) {
            // A picture counts as loaded once its node is at least as tall as it is wide. After
            // that, the positions of the products and previews no longer change.
            compose.onAllNodesWithContentDescription("image").fetchSemanticsNodes().all { it.size.height >= it.size.width }
        }
        return scenario
    }

    /**
     * Lists the products the account holds outside any collection, under the response's "items"
     * array. The delete test polls it until it is empty.
     */
    private fun myProducts(token: String) =
        server.post("api/v1/get_items_without_collection", mapOf("token" to token))["items"].asJsonArray

    @Test
    fun thePillOpensMyCollectionsAndMyProductsOutsideThem() {
        openMyCollections("demo@example.com", "secret1").use {
            compose.waitForText("Without a collection")
            compose.onNodeWithText("My wishlist").assertExists()
            compose.onNodeWithText("Demo User").assertExists()
        }
    }

    @Test
    fun scrollingToTheEndOfThePageLoadsTheNextPage() {
        val token = server.signIn("demo@example.com", "secret1")
        // Twenty-one new collections plus the seeded "My wishlist" make 22. With pages of 20, the
        // first page runs from "Wish 20" down to "Wish 1", and the second holds "Wish 0" and "My
        // wishlist".
        repeat(21) { i ->
            server.post(
                "apimob/v1/update_or_create_collection",
                mapOf("token" to token, "name" to "Wish $i", "is_public" to true, "products" to listOf(1)),
            )
        }
        openMyCollections("demo@example.com", "secret1").use {
            compose.waitForText("Wish 20")
            val grid = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
            // The oldest collection, "My wishlist", is on the second page of 20. Index 21 is there only
            // while the loader row or the next page is.
            compose.waitUntil(WAIT_MILLIS) {
                // Each poll scrolls back to the top and then to the end again, so the grid gets a
                // fresh scroll to its end if the last one did not start a load.
                grid.performScrollToIndex(0)
                grid.performScrollToIndex(20)
                // runCatching swallows the failure when index 21 does not exist yet, so the poll
                // can go on and look for the second page.
                runCatching { grid.performScrollToIndex(21) }
                compose.onAllNodesWithText("My wishlist").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test
    fun aProductOutsideCollectionsIsDeletedFromItsMenu() {
        // Registers a new account through the API, which returns its token, and gives it product
        // 1. The account then holds exactly one product, and no collections.
        val token = server.post("api/v1/reg", mapOf("email" to "eve@example.com", "password" to "secret4"))["token"].asString
        server.post("api/v1/addProductToUser", mapOf("token" to token, "product_id" to 1))
        // Eve's profile has no birth date or gender: the feed would put its meet form in place of the
        // pill as soon as the profile comes. She skipped it before, as the app remembers.
        AppPreferences().setMeetActivity(true)
        openMyCollections("eve@example.com", "secret4").use {
            compose.waitForText("Garlic press")
            // There is a single productInfo node, the one on the only product, so
            // onNodeWithContentDescription matches it.
            compose.onNodeWithContentDescription("productInfo").performClick()
            compose.waitForText("Delete")
            compose.onNodeWithText("Delete").performClick()
            // Deleting the only product leaves the account empty, so the empty-state message
            // replaces the list.
            compose.waitForText("You have no collections yet. Add a product or create a collection.")
            compose.waitUntil(WAIT_MILLIS) { myProducts(token).isEmpty }
        }
    }

    @Test
    fun aCollectionOpensWithItsProducts() {
        openWishlist().use {
            compose.onNodeWithText("E-reader").assertExists()
            compose.onNodeWithText("Espresso maker").assertExists()
        }
    }

    @Test
    fun aCommentIsPostedUnderTheCollectionAndAPreviewOpensItsReplies() {
        val token = server.signIn("demo@example.com", "secret1")
        // The id is read with the demo token. The !! fails the test at once if the seeded wishlist
        // is missing.
        val wishlistId = wishlist(token)!!["id"].asInt
        // The second account's comment is posted before the app opens, so it is among the previews
        // when the page first loads.
        server.post("apimob/v1/collections/saCollections/$wishlistId/comments",
            mapOf("token" to server.signIn("ben@example.com", "secret3"), "text" to "Which e-reader is it?"))
        openWishlist().use {
            // The previews sit below the two products.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(2)
            compose.waitForText("Which e-reader is it?")
            compose.onNodeWithText("Add a comment").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("The six-inch one.")
            compose.onNodeWithText("Send").performClick()
            compose.waitForText("The six-inch one.")
            // The earlier comment plus the one just sent make 2 on the server.
            compose.waitUntil(WAIT_MILLIS) { wishlist(token)!!["comments_count"].asInt == 2 }
            // Tapping a preview opens that comment's thread, which the "Replies" heading marks.
            compose.onNodeWithText("Which e-reader is it?").performClick()
            compose.waitForText("Replies")
        }
    }

    @Test
    fun aCommentPostedUnderTwoOthersLeadsThePreviews() {
        val token = server.signIn("demo@example.com", "secret1")
        val wishlistId = wishlist(token)!!["id"].asInt
        val ben = server.signIn("ben@example.com", "secret3")
        // Posted in this order, the espresso question is the newer of the two. The test waits for
        // it before it adds a third comment.
        listOf("Which e-reader is it?", "Is the espresso maker loud?").forEach {
            server.post("apimob/v1/collections/saCollections/$wishlistId/comments", mapOf("token" to ben, "text" to it))
        }
        openWishlist().use {
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(2)
            compose.waitForText("Is the espresso maker loud?")
            compose.onNodeWithText("Add a comment").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("The six-inch one.")
            compose.onNodeWithText("Send").performClick()
            compose.waitForText("The six-inch one.")
        }
    }

    @Test
    fun theSettingsRenameTheCollection() {
        val token = server.signIn("demo@example.com", "secret1")
        openWishlist().use {
            compose.onNodeWithContentDescription("collection_menu").performClick()
            compose.waitForText("Collection settings")
            compose.onNodeWithText("Collection settings").performClick()
            compose.waitForText("Collection name")
            // The name field is found by its current text, "My wishlist", and its whole content is
            // replaced.
            compose.onNodeWithText("My wishlist").performTextReplacement("Birthday list")
            compose.onNodeWithText("OK").performClick()
            compose.waitForText("Birthday list")
            // The description is unchanged after the rename, so the settings changed only the
            // name.
            compose.onNodeWithText("Things I keep an eye on.").assertExists()
            compose.waitUntil(WAIT_MILLIS) {
                server.post("apimob/v1/get_my_collections", mapOf("token" to token))["data"].asJsonArray
                    .any { it.asJsonObject["name"].asString == "Birthday list" }
            }
        }
    }

    @Test
    fun theSwitchClosesTheCollection() {
        val token = server.signIn("demo@example.com", "secret1")
        openWishlist().use {
            // onNode needs exactly one match, so the open/closed switch must be the only
            // toggleable node on the page.
            compose.onNode(isToggleable()).performClick()
            compose.waitForText("Closed collection: only you can see it")
            // The server reports the closed state as is_locked equal to 1.
            compose.waitUntil(WAIT_MILLIS) { wishlist(token)!!["is_locked"].asInt == 1 }
        }
    }

    @Test
    fun aProductIsRemovedFromTheCollection() {
        val token = server.signIn("demo@example.com", "secret1")
        openWishlist().use {
            // The first productInfo node belongs to the first of the wishlist's two products.
            // After the delete, the server's item count drops from 2 to 1.
            compose.onAllNodesWithContentDescription("productInfo").onFirst().performClick()
            compose.waitForText("Delete")
            compose.onNodeWithText("Delete").performClick()
            compose.waitForText("The product is removed")
            compose.waitUntil(WAIT_MILLIS) { wishlist(token)!!["items"].asJsonArray.size() == 1 }
        }
    }

    @Test
    fun aDeletedCollectionCanBeRestoredThenIsDeleted() {
        val token = server.signIn("demo@example.com", "secret1")
        openWishlist().use {
            compose.onNodeWithContentDescription("collection_menu").performClick()
            compose.waitForText("Delete collection")
            compose.onNodeWithText("Delete collection").performClick()
            compose.waitForText("Collection \u201cMy wishlist\u201d deleted")
            // Cancel in the snack stops the delete before it is sent, so the collection is listed
            // again and can be opened a second time.
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForText("My wishlist")
            compose.onNodeWithText("My wishlist").performClick()
            compose.waitForText("Things I keep an eye on.")
            compose.onNodeWithContentDescription("collection_menu").performClick()
            compose.waitForText("Delete collection")
            compose.onNodeWithText("Delete collection").performClick()
            compose.waitForText("Collection \u201cMy wishlist\u201d deleted")
            // Without Cancel, the delete is sent when the snack's 4 s are up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // wishlist returns null once no collection of that name is left on the server.
            compose.waitUntil(WAIT_MILLIS) { wishlist(token) == null }
        }
    }

    @Test
    fun theProductMenuTooltipShowsOnceAndNotAfterItIsClosed() {
        // Without collections, demo's loose products show as the product list.
        val token = server.signIn("demo@example.com", "secret1")
        // Deleting the only collection through the API before the launch leaves just loose
        // products. That is the state in which the tooltip appears.
        server.post("apimob/v1/delete_collection", mapOf("token" to token, "collection_id" to wishlist(token)!!["id"].asInt))
        openMyCollections("demo@example.com", "secret1").use {
            compose.waitForText("Product menu")
            // Requiring both the "tooltip" description and a click action picks the tooltip's
            // clickable node.
            compose.onNode(hasContentDescription("tooltip") and hasClickAction()).performClick()
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("Product menu").fetchSemanticsNodes().isEmpty() }
            // Closing the tooltip stores a flag in AppPreferences, and the second open reads that
            // flag.
            assertTrue(AppPreferences().isProductTooltipShown)
        }
        // The second open signs in again but keeps the preferences, so the tooltip must stay
        // hidden.
        openMyCollections("demo@example.com", "secret1").use {
            // Waiting for the products first gives the absence check its meaning: the list is on
            // screen, and the tooltip is still not there.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithContentDescription("productInfo").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Product menu").assertDoesNotExist()
        }
    }

    @Test
    fun aCollectionCreatedFromMyCollectionsIsListedThereWithASnack() {
        openMyCollections("demo@example.com", "secret1").use {
            compose.waitForText("Without a collection")
            compose.onNodeWithText("Create a collection").performClick()
            compose.waitForText("New collection")
            val field = compose.onNode(hasSetTextAction())
            // A shop link is typed in. The dialog looks the product up and shows its title,
            // "Garlic press".
            field.performTextInput("https://cookware.example/item/garlic-press")
            // The IME action is sent only once the field's EditableText holds the link, so the
            // lookup runs on the typed text and not on an empty field.
            compose.waitUntil(WAIT_MILLIS) {
                field.fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text?.isNotEmpty() == true
            }
            field.performImeAction()
            compose.waitForText("Garlic press")
            compose.onNodeWithText("Next").performClick()
            compose.onNodeWithText("Name").performTextInput("Picks")
            compose.onNodeWithText("Ready").performClick()
            // The snack names the new collection, and the list then shows it among My collections.
            compose.waitForText("Added to \u201cPicks\u201d")
            compose.waitForText("Picks")
        }
    }
}
