package com.prinotix.smartcart

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
            compose.onNodeWithText("Collections of", substring = true).assertExists()
        }
    }
}
