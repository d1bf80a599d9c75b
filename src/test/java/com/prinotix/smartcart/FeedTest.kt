package com.prinotix.smartcart

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.prinotix.smartcart.ui.activities.HavActivity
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

    @Test
    fun launchShowsTheCollectionsTheServerHolds() {
        ActivityScenario.launch(HavActivity::class.java).use {
            // The server's open collections, newest first: the first two fit on Robolectric's screen.
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText("My wishlist").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("Home office").assertExists()
            compose.onNodeWithText("Ben").assertExists()
        }
    }
}
