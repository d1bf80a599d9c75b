/*
 * Opens products in HavActivity, either found through search or picked from the demo account's own
 * collection. It checks the price and its trend, the shop link, removing the product from its
 * collection, and sharing or copying the link. signIn calls the auth API and stores the token and
 * user id, and wishlistTitles reads the stored token. Links the app opens outside itself are read
 * from the shadow of the application context. openFoundProduct runs each check while the product
 * page is still open.
 */
package com.prinotix.smartcart

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The test reads the shop link and the share chooser from this context's shadow, which records
     * the activities started with it.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * signIn sets this token and wishlistTitles reads it, so signIn must run first.
     */
    private lateinit var token: String

    /** Signs in as the demo user, keeping the token and user id as the app's sign-in does. */
    private fun signIn() {
        val answer = server.post("api/v1/auth", mapOf("email" to "demo@example.com", "password" to "secret1"))
        token = answer["token"].asString
        AppPreferences().setUserToken(token)
        AppPreferences().setUserId(answer["user_id"].asString)
    }

    /** Signs in, starts the app and opens the product found by [query]. */
    private fun openFoundProduct(query: String, title: String, block: () -> Unit) {
        signIn()
        ActivityScenario.launch(HavActivity::class.java).use {
            compose.waitForText("My wishlist")
            compose.onNodeWithText("Search products and collections").performClick()
            compose.waitForText("Search")
            // The query is typed into the search field and submitted with the IME action. The
            // product's title in the results is then tapped.
            compose.onNode(hasSetTextAction()).performTextInput(query)
            compose.onNode(hasSetTextAction()).performImeAction()
            compose.waitForText(title)
            compose.onNodeWithText(title).performClick()
            // "Price history" appearing shows that the product page is open.
            compose.waitForText("Price history")
            block()
        }
    }

    private fun wishlistTitles(): List<String> {
        val page = server.post("apimob/v1/get_my_collections", mapOf("token" to token))
        // first throws if "My wishlist" is missing, which fails the test.
        val wishlist = page.getAsJsonArray("data").map { it.asJsonObject }.first { it["name"].asString == "My wishlist" }
        return wishlist.getAsJsonArray("items").map { it.asJsonObject["title"].asString }
    }

    @Test
    fun aProductShowsItsPriceAndTheTrendOfItsPriceHistory() {
        openFoundProduct("e-reader", "E-reader") {
            // 109.99, then 99.99: down by 9 %.
            compose.onAllNodesWithText("99.99 USD").onFirst().assertExists()
            compose.onNodeWithText("-9%").assertExists()
            compose.onNodeWithContentDescription("price down").assertExists()
        }
    }

    @Test
    fun goToShopOpensTheShopsLinkWithTheTrackingParameters() {
        openFoundProduct("e-reader", "E-reader") {
            // The button is scrolled into view before the click, in case it lies below the visible
            // part of the page.
            compose.onNodeWithText("Go to shop with cashback").performScrollTo().performClick()
            var opened: Intent? = null
            compose.waitUntil(WAIT_MILLIS) {
                compose.waitForIdle()
                opened = shadowOf(app).nextStartedActivity
                opened != null
            }
            val link = opened!!.data!!
            // The link keeps the shop's host and carries the Project and AppClient query
            // parameters.
            assertEquals("gadgets.example", link.host)
            assertEquals("smartcart", link.getQueryParameter("Project"))
            assertEquals("android", link.getQueryParameter("AppClient"))
            // The screen is back on the product's details.
            compose.waitForText("Price history")
        }
    }

    @Test
    fun theOwnerTakesTheProductOutOfItsCollection() {
        signIn()
        assertTrue("E-reader" in wishlistTitles())
        ActivityScenario.launch(HavActivity::class.java).use {
            // The demo user's own collection, opened from the feed: its first product, the E-reader.
            compose.waitForText("My wishlist")
            // The price text serves as the tap target for the E-reader card. onFirst picks the
            // first of the matching nodes.
            compose.onAllNodesWithText("99.99 USD").onFirst().performClick()
            compose.waitForText("Price history")
            // For a product already in the user's collection, this control takes it out, as the
            // server check below shows.
            compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("add_to_collection")).onFirst().performScrollTo().performClick()
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); "E-reader" !in wishlistTitles() }
        }
        // Only the product left untouched remains in the wishlist.
        assertEquals(listOf("Espresso maker"), wishlistTitles())
    }

    @Test
    fun theLinkIsSharedOrCopied() {
        openFoundProduct("e-reader", "E-reader") {
            compose.onNodeWithContentDescription("share").performClick()
            var shared: Intent? = null
            compose.waitUntil(WAIT_MILLIS) {
                compose.waitForIdle()
                shared = shadowOf(app).nextStartedActivity
                shared != null
            }
            // Sharing opens a system chooser. Its EXTRA_INTENT holds the send intent, with the
            // product's link as the text.
            assertEquals(Intent.ACTION_CHOOSER, shared!!.action)
            val send = shared!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("https://gadgets.example/tablets/e-reader", send.getStringExtra(Intent.EXTRA_TEXT))

            compose.onNodeWithContentDescription("open_menu").performClick()
            compose.waitForText("Copy link")
            compose.onNodeWithText("Copy link").performClick()
            compose.waitForText("Link copied")
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied clip holds the same link as the shared text.
            assertEquals("https://gadgets.example/tablets/e-reader", clipboard.primaryClip!!.getItemAt(0).text.toString())
        }
    }
}
