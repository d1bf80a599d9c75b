/*
 * Drives the reply thread under a collection comment through HavActivity under Robolectric,
 * against the server rule whose seed supplies the users, collections and comments. openComments
 * stores a session and a user id in AppPreferences, launches the activity and walks to a
 * collection's comments, either from the feed or from a deep link. replyOnHomeOffice builds on it
 * by posting a reply first. The compose rule starts no activity of its own, so each test launches
 * its own ActivityScenario and closes it through use. Every wait polls semantics nodes with
 * waitUntil, so a screen that never arrives fails only after WAIT_MILLIS.
 */
package com.prinotix.smartcart

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Replies to a comment: reached from the feed, a collection's comments, then a comment's replies. */
@RunWith(RobolectricTestRunner::class)
class AnswerTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Text of the seeded comment on the home office collection. openComments waits until exactly
     * one node shows it, and a tap on it opens that comment's replies.
     */
    private val question = "Which keyboard switches would you pick for typing all day?"
    /**
     * The seeded reply under the kitchen collection's comment. The tests only wait for it to
     * appear and never type it.
     */
    private val annasReply = "Yes, I bake bread with it every week."

    /**
     * Matches by substring, so a reply shown behind a mention prefix still counts. waitUntil
     * throws once WAIT_MILLIS pass while a matching node is still present.
     */
    private fun waitGone(text: String) = compose.waitUntil(WAIT_MILLIS) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()
    }

    private fun waitShown(text: String) = compose.waitUntil(WAIT_MILLIS) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Demo opens the comments of [collection]: from the feed's card, or (Anna's "Kitchen gadgets", further
     * down the feed) by its shared link, then the collection's comments link.
     */
    private fun openComments(collection: String, firstProduct: String, comment: String): ActivityScenario<HavActivity> {
        // Both values are written before the activity launches, so the first screen it opens
        // already finds a session.
        AppPreferences().setUserToken(server.signIn("demo@example.com", "secret1"))
        AppPreferences().userId = "1"
        val scenario = if (collection == "Kitchen gadgets") {
            ActivityScenario.launch<HavActivity>(
                Intent(ApplicationProvider.getApplicationContext(), HavActivity::class.java)
                    .setData(Uri.parse("https://app.example/collection/1"))
            )
        } else {
            // onFirst tolerates the collection's title matching more than one node on the feed.
            ActivityScenario.launch(HavActivity::class.java).also {
                compose.waitForText(collection)
                compose.onAllNodesWithText(collection).onFirst().performClick()
            }
        }
        compose.waitForText(firstProduct)
        // Each seeded collection used here has one comment, so its card reads "Comments: 1".
        // performScrollTo brings the link into the small Robolectric window before the click.
        compose.onAllNodesWithText("Comments: 1").onFirst().performScrollTo().performClick()
        // The wait ends only when the product list has gone and the comment shows exactly once. A
        // comment still visible beside the product card therefore can't end it early.
        compose.waitUntil(WAIT_MILLIS) {
            compose.onAllNodesWithText(firstProduct).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText(comment).fetchSemanticsNodes().size == 1
        }
        return scenario
    }

    /** Demo answers their own comment on Ben's "Home office" through its "Reply" button. */
    private fun replyOnHomeOffice(text: String): ActivityScenario<HavActivity> {
        val scenario = openComments("Home office", "Ergonomic chair", question)
        compose.onNodeWithText("Reply").performClick()
        compose.waitForText("Replies")
        // The reply field is the first node that accepts text input.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
        compose.onNodeWithText("Send").performClick()
        // A count of one means the sent reply is shown once. The reappearing "Write a reply" text
        // shows the input went back to its empty state after sending.
        compose.waitUntil(WAIT_MILLIS) {
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size == 1 &&
                compose.onAllNodesWithText("Write a reply").fetchSemanticsNodes().isNotEmpty()
        }
        return scenario
    }

    @Test
    fun aDraftAsksToBeKeptOrDiscardedBeforeTheRepliesOpen() {
        // An unsent comment draft makes a tap on a comment ask first. Continue keeps the draft in
        // the field; Discard drops it, and only after that does the tap open the replies.
        openComments("Home office", "Ergonomic chair", question).use {
            compose.onNodeWithText("Write a comment").performTextInput("Half a thought")
            compose.onNodeWithText(question).performClick()
            compose.waitForText("Discard your unsent comment?")
            compose.onNodeWithText("Continue").performClick()
            waitGone("Discard your unsent comment?")
            compose.onNodeWithText("Half a thought").assertExists()
            compose.onNodeWithText(question).performClick()
            compose.waitForText("Discard")
            compose.onNodeWithText("Discard").performClick()
            waitGone("Half a thought")
            compose.onNodeWithText(question).performClick()
            compose.waitForText("Replies")
        }
    }

    @Test
    fun aCommentsRepliesAreShownUnderIt() {
        openComments("Kitchen gadgets", "Digital kitchen scale", "Is the scale accurate enough for baking?").use {
            // The seeded comment has one reply, which shows only after its "Replies: 1" counter is
            // tapped.
            compose.onNodeWithText("Replies: 1").performClick()
            waitShown(annasReply)
            // The comment's own text must still be on screen while its reply shows under it.
            compose.onNodeWithText("Is the scale accurate enough for baking?", substring = true).assertExists()
        }
    }

    @Test
    fun aReplyIsSentWithoutItsMention() {
        replyOnHomeOffice("Brown ones.").use {
            // The mention names the recipient in front of the text; the text itself has none.
            compose.onNodeWithText("Demo User Demo User Brown ones.", substring = true).assertExists()
            // check throws IllegalStateException if any node with an @-prefixed mention reached
            // the screen.
            compose.onAllNodesWithText("@Demo User", substring = true).fetchSemanticsNodes().isEmpty()
                .let { check(it) }
        }
    }

    @Test
    fun myReplyIsEditedInPlace() {
        replyOnHomeOffice("Brown ones.").use {
            // A long press on the reply opens its menu. The substring match finds the reply text
            // behind its mention prefix.
            compose.onNodeWithText("Brown ones.", substring = true).performTouchInput { longClick() }
            compose.waitForText("Edit")
            compose.onNodeWithText("Edit").performClick()
            compose.waitForText("Save")
            // The field is cleared first because performTextInput adds to the text already there.
            val field = compose.onAllNodes(hasSetTextAction()).onFirst()
            field.performTextClearance()
            field.performTextInput("Red ones, on second thought.")
            compose.onNodeWithText("Save").performClick()
            waitShown("Red ones, on second thought.")
            // Both waits are needed, because the new text showing on its own would also pass if
            // the edit had added a second reply instead of changing the first.
            waitGone("Brown ones.")
        }
    }

    @Test
    fun aDeletedReplyComesBackOnUndo() {
        replyOnHomeOffice("Brown ones.").use {
            compose.onNodeWithText("Brown ones.", substring = true).performTouchInput { longClick() }
            compose.waitForText("Delete comment")
            compose.onNodeWithText("Delete comment").performClick()
            // The "Reply deleted" notice carries the Undo action, so it is awaited before the list
            // is checked.
            compose.waitForText("Reply deleted")
            waitGone("Brown ones.")
            compose.onNodeWithText("Undo").performClick()
            waitShown("Brown ones.")
        }
    }

    @Test
    fun aReplyIsLikedAndUnliked() {
        openComments("Kitchen gadgets", "Digital kitchen scale", "Is the scale accurate enough for baking?").use {
            compose.onNodeWithText("Replies: 1").performClick()
            waitShown(annasReply)
            // The comment above has Anna's like; the reply has none yet.
            compose.onAllNodesWithContentDescription("answer_like").onFirst().performClick()
            // After the tap, exactly two nodes read "1": the comment's seeded like and the reply's
            // new one.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("1").fetchSemanticsNodes().size == 2 }
            compose.onAllNodesWithContentDescription("answer_like").onFirst().performClick()
            // The second tap on the same button leaves a single "0", the reply's count back at
            // zero. Any other "0" on screen would break this count.
            compose.waitUntil(WAIT_MILLIS) { compose.onAllNodesWithText("0").fetchSemanticsNodes().size == 1 }
        }
    }
}
