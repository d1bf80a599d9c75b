/*
 * Drives a collection's comment screen end to end under Robolectric. StandInServerRule answers the
 * app's requests, and a Compose rule finds and waits on nodes in the activity each test launches.
 * Every test first calls openHomeOfficeComments, which stores a token and user id in
 * AppPreferences before HavActivity starts. It then walks from the feed card through the
 * collection page to the comment list. Each test acts on that list and waits for the result to
 * show on screen.
 */
package com.prinotix.smartcart

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The seeded comment's text, which the tests use to find the comment and to wait for it.
     */
    private val question = "Which keyboard switches would you pick for typing all day?"

    /**
     * Demo opens Ben's "Home office" from the feed, then all its comments from the card there; the
     * one comment is Demo's own.
     */
    private fun openHomeOfficeComments(): ActivityScenario<HavActivity> {
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        // Set together with the token before launch; the edit and delete tests long-press the
        // comment expecting the author's menu.
        AppPreferences().userId = "1"
        val scenario = ActivityScenario.launch(HavActivity::class.java)
        compose.waitForText("Home office")
        compose.onNodeWithText("Home office").performClick()
        compose.waitForText("Ergonomic chair")
        // The card's comment counter can sit below the screen's end, so it is scrolled into view
        // before the click.
        compose.onNodeWithText("Comments: 1").performScrollTo().performClick()
        // Waiting on the title alone could pass while the collection page is still composed. So
        // the wait also needs the collection's products gone and the comment shown exactly once.
        compose.waitUntil(WAIT_MILLIS) {
            compose.onAllNodesWithText("Comments").fetchSemanticsNodes().size == 1 &&
                compose.onAllNodesWithText("Ergonomic chair").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText(question).fetchSemanticsNodes().size == 1
        }
        return scenario
    }

    @Test
    fun aCommentIsPostedAndShown() {
        // use closes the scenario even when a wait times out, so the next test launches a fresh
        // activity.
        openHomeOfficeComments().use {
            compose.onNodeWithText("Write a comment").performTextInput("Brown ones, quiet enough.")
            compose.onNodeWithText("Send").performClick()
            // The sent text must be on exactly one node. If the field still held it, there would
            // be two nodes, so the count of one together with the placeholder's return shows the
            // field was emptied after sending.
            compose.waitUntil(WAIT_MILLIS) {
                compose.onAllNodesWithText("Brown ones, quiet enough.").fetchSemanticsNodes().size == 1 &&
                    compose.onAllNodesWithText("Write a comment").fetchSemanticsNodes().isNotEmpty()
            }
        }
    }

    @Test
    fun aCommentIsLikedAndUnliked() {
        openHomeOfficeComments().use {
            // The first click likes and the second undoes it; the counter must follow each click,
            // 0 to 1 and back to 0.
            compose.onNodeWithContentDescription("Like").performClick()
            compose.waitForText("Likes: 1")
            compose.onNodeWithContentDescription("Like").performClick()
            compose.waitForText("Likes: 0")
        }
    }

    @Test
    fun myCommentIsEditedInPlace() {
        openHomeOfficeComments().use {
            // A long press opens the comment's action menu, where Edit is offered.
            compose.onNodeWithText(question).performTouchInput { longClick() }
            compose.waitForText("Edit")
            compose.onNodeWithText("Edit").performClick()
            compose.waitForText("Update")
            // The first node that accepts text is taken as the edit field holding the comment. It
            // is cleared first, because typing alone would append to the old text.
            val field = compose.onAllNodes(hasSetTextAction()).onFirst()
            field.performTextClearance()
            field.performTextInput("Brown switches, then?")
            compose.onNodeWithText("Update").performClick()
            compose.waitForText("Brown switches, then?")
        }
    }

    @Test
    fun aDeletedCommentComesBackOnUndo() {
        openHomeOfficeComments().use {
            compose.onNodeWithText(question).performTouchInput { longClick() }
            compose.waitForText("Delete comment")
            compose.onNodeWithText("Delete comment").performClick()
            compose.waitForText("Comment deleted")
            // The snackbar shows before the comment leaves the list, so the test also waits for
            // the removal before pressing Undo.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText(question).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Undo").performClick()
            compose.waitForText(question)
        }
    }
}
