/*
 * Exercises the search screen reached from the feed's search bar: stored history, result lists,
 * paging of collections, the product list behind "Show all", and deleting history. History lives
 * in the app's Room database through searchDao. The tests fill it before launch and read it after
 * the scenario closes, while results come from the server StandInServerRule runs. openSearch
 * launches HavActivity and runs a block while it is open. search types into the one editable field
 * and submits with the IME action, and scrollTo pages the lazy list by index until a row shows.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.di.modules.RoomModule
import com.prinotix.smartcart.ui.activities.HavActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is the DAO over the database RoomModule provides. It is built at construction, so tests
     * can seed it before the activity starts.
     */
    private val history = RoomModule().provideRoomDatabase(ApplicationProvider.getApplicationContext()).searchDao()

    /**
     * Returns only the query of each stored row, in the order getAll gives them.
     */
    private fun storedQueries() = runBlocking { history.getAll() }.map { it.query }

    /** Starts the app and taps the feed's search bar. */
    private fun openSearch(block: () -> Unit) = ActivityScenario.launch(HavActivity::class.java).use {
        compose.waitForText("Search products and collections")
        compose.onNodeWithText("Search products and collections").performClick()
        compose.waitForText("Search")
        block()
    }

    private fun search(query: String) {
        // The screen has a single editable field. Clearing it first makes a repeated search send
        // exactly the new query, and the IME action submits it.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    /** Scrolls the results list until [text] shows. */
    private fun scrollTo(index: Int, text: String) = compose.waitUntil(WAIT_MILLIS) {
        // runCatching lets a scroll that fails before the list exists or while it recomposes be
        // retried on the next poll.
        runCatching { compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(index) }
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theSearchScreenShowsTheStoredSearches() {
        // Seeded before launch, so the screen's first history load includes it.
        runBlocking { history.insert(SearchEntity(search = "espresso")) }
        openSearch {
            compose.waitForText("Search history")
            compose.onNodeWithText("espresso").assertExists()
        }
    }

    @Test
    fun aSearchShowsTheProductsAndCollectionsFoundAndKeepsTheQueryOnce() {
        openSearch {
            search("running")
            compose.waitForText("Trail running shoes")
            compose.onNodeWithText("Running socks").assertExists()
            // Scrolling to index 2 brings the matching collection rows into view.
            scrollTo(2, "Running gear")
            // Repeating the same query must not add a second history row, because the check below
            // expects exactly one "running".
            search("running")
            compose.waitForText("Trail running shoes")
        }
        // Read after the scenario closes, so every history write has had its chance to finish.
        assertEquals(listOf("running"), storedQueries())
    }

    @Test
    fun aNewSearchReplacesTheResultsOfTheLastOne() {
        openSearch {
            search("running")
            compose.waitForText("Trail running shoes")
            search("desk")
            compose.waitForText("Standing desk")
            compose.onNodeWithText("Trail running shoes").assertDoesNotExist()
            // A query with no match must replace the earlier results with the empty message, not
            // append to them.
            search("nothing like this")
            compose.waitForText("Nothing found")
            compose.onNodeWithText("Standing desk").assertDoesNotExist()
        }
    }

    @Test
    fun scrollingToTheLastCollectionLoadsTheNextPage() {
        // The token is only needed to create collections on the server; the search itself runs as
        // the app's own session.
        val token = server.signIn("demo@example.com", "secret1")
        // With "My wishlist", 17 collections match: 15 on the first page, 2 on the second.
        repeat(16) { i ->
            server.post(
                "apimob/v1/update_or_create_collection",
                mapOf("token" to token, "name" to "Wish $i", "is_public" to true, "products" to listOf(1, 2)),
            )
        }
        openSearch {
            search("wish")
            compose.waitForText("Collections")
            // Products, the title, then 8 rows of two: the last one holds the 15th collection.
            scrollTo(9, "Wish 1")
            // Index 10 lies past the 15th collection, and "Wish 0" only appears there once the
            // second page has been appended.
            scrollTo(10, "Wish 0")
        }
    }

    @Test
    fun showAllOpensTheFoundProductsAndCloseGoesBack() {
        openSearch {
            search("running")
            compose.waitForText("Show all")
            compose.onNodeWithText("Show all").performClick()
            // "Show all" disappears once the full product list covers the results.
            compose.waitUntil(WAIT_MILLIS) {
                compose.onAllNodesWithText("Show all").fetchSemanticsNodes().isEmpty()
            }
            compose.onNodeWithText("Trail running shoes").assertExists()
            // Closing the product list must bring back the results, with their "Show all" button.
            compose.onNodeWithContentDescription("close_products_search").performClick()
            compose.waitForText("Show all")
        }
    }

    @Test
    fun oneStoredSearchOrAllOfThemCanBeDeleted() {
        runBlocking {
            history.insert(SearchEntity(search = "espresso"))
            history.insert(SearchEntity(search = "lamp"))
        }
        openSearch {
            compose.waitForText("lamp")
            // The first remove icon is expected to belong to "espresso", so that only "lamp" stays
            // stored.
            compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("remove_search_query")).onFirst().performClick()
            // waitForIdle inside the poll lets the delete finish before the DAO is read again.
            compose.waitUntil(WAIT_MILLIS) { compose.waitForIdle(); storedQueries() == listOf("lamp") }
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("espresso").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Clear history").performClick()
            // With no rows left, the whole history section, title included, goes away.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("Search history").fetchSemanticsNodes().isEmpty() }
        }
        assertEquals(emptyList<String>(), storedQueries())
    }

    @Test
    fun clearingTheQueryShowsTheHistoryAgain() {
        openSearch {
            search("running")
            compose.waitForText("Trail running shoes")
            // clear_search empties the query, and an empty query shows the history again, which
            // now includes "running".
            compose.onNodeWithContentDescription("clear_search").performClick()
            compose.waitForText("Search history")
            compose.onNodeWithText("running").assertExists()
            compose.onNodeWithText("Trail running shoes").assertDoesNotExist()
        }
    }
}
