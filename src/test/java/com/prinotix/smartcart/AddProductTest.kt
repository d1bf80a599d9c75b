/*
 * Exercises the add-product flows under Robolectric against the server rule. The flows are a link
 * shared into ShareLinkActivity, the chooser's link field, saving a found product into a
 * collection or among the loose products, building a new collection from links, and editing a
 * product's settings. Each test signs in through the server, stores the token and launches
 * HavActivity, then drives Compose nodes by text, content description or semantics. Results are
 * checked on screen and also by posting to the server's endpoints afterwards.
 */
package com.prinotix.smartcart

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.google.gson.JsonObject
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.activities.ShareLinkActivity
import model.ProductInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Two shop pages the server rule knows; the tests expect the titles "Garlic press" and "Running
 * socks" for them.
 */
private const val GARLIC_PRESS = "https://cookware.example/item/garlic-press"
private const val SOCKS = "https://sportshop.example/run/running-socks"

/** Adding a product: by a shared link, from the chooser, into a new collection or one of mine. */
@RunWith(RobolectricTestRunner::class)
class AddProductTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Lazy, so the sign-in post runs only in tests that read the token. JUnit builds a new test
     * instance per test, so each test signs in at most once.
     */
    private val token by lazy { server.signIn("demo@example.com", "secret1") }

    private fun signedIn(): ActivityScenario<HavActivity> {
        // The token is stored before launch, so the activity starts with it already in place.
        AppPreferences().setUserToken(token)
        return ActivityScenario.launch(HavActivity::class.java).also { compose.waitForText("My wishlist") }
    }

    /** Opens AddProduct as MyCollections does, and takes one of the chooser's rows. */
    private fun openAddProduct(row: String) = signedIn().also {
        // onActivity runs on the main thread; navigating by route skips MyCollections' own button.
        it.onActivity { a -> a.navController.navigate("AddProduct") }
        compose.waitForText("How to add a product")
        compose.onNodeWithText(row).performClick()
    }

    /**
     * Returns the first collection with that name, or null. It fails if the answer holds no "data"
     * array.
     */
    private fun myCollection(name: String): JsonObject? =
        server.post("apimob/v1/get_my_collections", mapOf("token" to token))["data"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["name"].asString == name }

    private fun enterLink(link: String) {
        // hasSetTextAction must match exactly one node; with two editable fields the lookup would
        // fail.
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput(link)
        // Done reads the field's state: it is pressed once the typed text has reached it.
        compose.waitUntil(WAIT_MILLIS) {
            field.fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text == link
        }
        // The IME action submits the field, as the keyboard's Done key would.
        field.performImeAction()
    }

    @Test
    fun aSharedLinkOpensTheProductItNames() {
        AppPreferences().setUserToken(token)
        // The shared text has words before the link; the assertion below shows that only the URL
        // goes on as the next intent's data.
        val share = Intent(ApplicationProvider.getApplicationContext(), ShareLinkActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: $GARLIC_PRESS")
        ActivityScenario.launch<ShareLinkActivity>(share).use { scenario ->
            var next: Intent? = null
            // Each read of nextStartedActivity takes the intent off Robolectric's queue, so the
            // loop polls until one is found and keeps it.
            compose.waitUntil(WAIT_MILLIS) {
                scenario.onActivity { next = shadowOf(it.application).nextStartedActivity }
                next != null
            }
            assertEquals(GARLIC_PRESS, next!!.dataString)
            // Robolectric only records the started intent, so the test launches it by hand.
            ActivityScenario.launch<HavActivity>(next).use {
                compose.waitForText("Garlic press")
                // The price and currency are the ones the server gives for this link.
                compose.onNodeWithText("17.9 USD").assertExists()
            }
        }
    }

    @Test
    fun theChooserOpensTheLinkField() {
        // On the chooser, this row leads to the link field.
        openAddProduct("Enter the product's name").use {
            compose.waitForText("Link to the product")
            enterLink(SOCKS)
            compose.waitForText("Running socks")
        }
    }

    @Test
    fun aLinkTheServerFindsNoProductAtIsMarkedWrong() {
        openAddProduct("Enter the product's name").use {
            // A shop page the server can't read: no product, no price.
            enterLink("https://kettles.example/shop/copper-kettle-1l")
            compose.waitForText("The link is not correct")
            compose.onNodeWithText("Next").assertDoesNotExist()
        }
    }

    /** Looks GARLIC_PRESS up, takes Next and saves it into [target] of the offered list. */
    private fun saveGarlicPressInto(target: String, saved: () -> Boolean) {
        openAddProduct("Enter the product's name").use {
            enterLink(GARLIC_PRESS)
            compose.waitForText("Garlic press")
            compose.onNodeWithText("Next").performClick()
            // Waiting for "Saved products" means the list of targets has loaded.
            compose.waitForText("Saved products")
            compose.onNodeWithText(target).performClick()
            // What follows the save on screen is not asserted here, only the server's state.
            runCatching { compose.waitUntil(WAIT_MILLIS, saved) }
            assertEquals(true, saved())
        }
    }

    @Test
    fun aProductFoundByLinkIsSavedIntoOneOfMyCollections() =
        saveGarlicPressInto("My wishlist") { myCollection("My wishlist")!!["items"].asJsonArray.size() == 3 }

    @Test
    fun aProductSavedAmongTheLooseOnesIsAddedToThem() = saveGarlicPressInto("Saved products") {
        // Loose products come from the api/v1 endpoint, while collections come from apimob/v1.
        server.post("api/v1/get_items_without_collection", mapOf("token" to token))["items"].asJsonArray
            .any { it.asJsonObject["title"].asString == "Garlic press" }
    }

    @Test
    fun aNewCollectionStartsFromTheProductBeingSaved() {
        openAddProduct("Enter the product's name").use {
            enterLink(GARLIC_PRESS)
            compose.waitForText("Garlic press")
            compose.onNodeWithText("Next").performClick()
            // The new-collection form opens already holding the product being saved, so Next is
            // offered at once.
            compose.onNodeWithText("Create a new collection").performClick()
            compose.waitForText("New collection")
            compose.waitForText("Garlic press")
            compose.onNodeWithText("Next").assertExists()
        }
    }

    @Test
    fun aNewCollectionIsMadeOfTheProductsAddedByLink() {
        openAddProduct("By the product's link").use {
            // This row opens the new-collection draft straight away, with products added to it by
            // link.
            compose.waitForText("New collection")
            enterLink(GARLIC_PRESS)
            compose.waitForText("Garlic press")
            enterLink(SOCKS)
            compose.waitForText("Running socks")
            compose.onNodeWithText("Next").performClick()
            // Two products: the collection can't be made open; a name of 3 letters can't be saved.
            compose.onNodeWithText("A collection can be opened once it holds more than 3 products").assertExists()
            compose.onNode(isToggleable()).assertIsNotEnabled()
            compose.onNodeWithText("Name").performTextInput("Pic")
            compose.onNodeWithText("Ready").assertIsNotEnabled()
            compose.onNodeWithText("Name").performTextInput("ks")
            compose.onNodeWithText("Ready").performClick()
            // The collection appears on the server before the screen moves on; the wait polls for
            // it by name.
            compose.waitUntil(WAIT_MILLIS) { myCollection("Picks") != null }
            assertEquals(2, myCollection("Picks")!!["items"].asJsonArray.size())
            compose.waitForText("My wishlist")
        }
    }

    @Test
    fun theDraftRefusesABadLinkAndAProductTwiceAndDropsARemovedOne() {
        openAddProduct("By the product's link").use {
            // Text that is not a link is refused, and the field is cleared before the next try.
            enterLink("not a link")
            compose.waitForText("The link is not correct")
            compose.onNode(hasSetTextAction()).performTextClearance()
            enterLink(GARLIC_PRESS)
            compose.waitForText("Garlic press")
            enterLink(GARLIC_PRESS)
            // Adding the same link again shows the generic error, and only one card holds the
            // title.
            compose.waitForText("Something went wrong, try again")
            assertEquals(1, compose.onAllNodesWithText("Garlic press").fetchSemanticsNodes().size)
            // The snack lies over the first card: it is closed first.
            compose.onNodeWithContentDescription("close").performClick()
            // Removing the only product empties the draft, so Next disappears.
            compose.onNodeWithContentDescription("remove").performClick()
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("Garlic press").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Next").assertDoesNotExist()
        }
    }

    @Test
    fun theProductSettingsAreSent() {
        // Edits the first loose product as the server lists it.
        val loose = server.post("api/v1/get_items_without_collection", mapOf("token" to token))["items"]
            .asJsonArray[0].asJsonObject
        signedIn().use {
            // The product is put on the current back stack entry's saved state under
            // "productItemInfo" before EditProduct is opened.
            it.onActivity { a ->
                a.navController.currentBackStackEntry!!.savedStateHandle["productItemInfo"] = ProductInfo(
                    id = loose["id"].asInt, title = loose["title"].asString, img = loose["img"].asString,
                    description = loose["description"].asString
                )
                a.navController.navigate("EditProduct")
            }
            compose.waitForText("Product settings")
            compose.onNode(hasSetTextAction()).performTextInput("Bright enough")
            // One click on the toggle; the assertion below expects the product's flag to be true
            // afterwards.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Ready").performClick()
            compose.waitForText("My wishlist")
            // The product is read again from the server, so the test proves the description and
            // flag were sent, not just shown.
            val item = server.post("api/v1/get_items_without_collection", mapOf("token" to token))["items"].asJsonArray[0]
            assertEquals("Bright enough", item.asJsonObject["description"].asString)
            assertEquals(true, item.asJsonObject["is_enabled"].asBoolean)
        }
    }
}
