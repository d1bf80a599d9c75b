/*
 * Tests the older View-based screens for sign-in, registration and password recovery. It sets
 * EditText contents and clicks views by id inside ActivityScenario.onActivity, then checks error
 * labels, dialogs, the intents started and what the app stored. Small scenario extensions wrap
 * those view calls. The wait helpers poll through the compose rule's waitUntil, used here only as
 * a timed loop. Success is judged by the next activity the screen starts, read from Robolectric's
 * shadow, and by the user id and token kept in AppPreferences.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.authentification.login.LoginActivity
import com.prinotix.smartcart.ui.screens.authentification.recovery.RecoveryActivity
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The older sign-in screens (Moxy presenters, ButterKnife views), started by their own intents. */
@RunWith(RobolectricTestRunner::class)
class OldSignInTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * setText replaces what the field held, so a later call with the same id overwrites the
     * earlier value.
     */
    private fun <A : Activity> ActivityScenario<A>.type(id: Int, text: String) = onActivity {
        it.findViewById<EditText>(id).setText(text)
    }

    private fun <A : Activity> ActivityScenario<A>.click(id: Int) = onActivity {
        it.findViewById<View>(id).performClick()
    }

    /**
     * Returns null both when the view is missing and when it is not shown, so a hidden error label
     * reads as no error.
     */
    private fun <A : Activity> ActivityScenario<A>.text(id: Int): String? {
        var text: String? = null
        onActivity { text = it.findViewById<TextView>(id)?.takeIf { v -> v.isShown }?.text?.toString() }
        return text
    }

    /** Waits until the activity has started another one, and returns that one's intent. */
    private fun <A : Activity> ActivityScenario<A>.waitForStarted(): Intent {
        var started: Intent? = null
        compose.waitUntil(WAIT_MILLIS) {
            // nextStartedActivity takes the intent it returns off the shadow's queue, so each
            // started intent is seen once.
            onActivity { started = shadowOf(it).nextStartedActivity }
            started != null
        }
        return started!!
    }

    /**
     * Polls the label until it shows the text. This is needed for answers from the server, which
     * arrive after the click returns.
     */
    private fun <A : Activity> ActivityScenario<A>.waitForText(id: Int, text: String) =
        compose.waitUntil(WAIT_MILLIS) { text(id) == text }

    @Test
    fun signInWithEmailSavesTheTokenAndOpensTheApp() {
        ActivityScenario.launch(LoginActivity::class.java).use {
            it.type(R.id.frag_login__edit_email_login, "demo@example.com")
            it.type(R.id.frag_login__edit_password_login, "secret1")
            it.click(R.id.frag_login__btn_login)
            // The component's class name tells which activity was started. The stored user id "1"
            // is the demo account's.
            assertEquals(HavActivity::class.java.name, it.waitForStarted().component?.className)
            assertEquals("1", AppPreferences().getUserId())
        }
    }

    @Test
    fun signInChecksTheFieldsAndShowsTheServersAnswer() {
        ActivityScenario.launch(LoginActivity::class.java).use {
            // The checks fire in this order: a malformed address fails on the device, then an
            // empty password, then the server's answers for an unknown address and for a wrong
            // password.
            it.type(R.id.frag_login__edit_email_login, "demo@example")
            it.click(R.id.frag_login__btn_login)
            assertEquals("This is not an e-mail address", it.text(R.id.error_text))
            it.type(R.id.frag_login__edit_email_login, "nobody@example.com")
            it.click(R.id.frag_login__btn_login)
            // The address now looks valid, so the next complaint is about the password, which is
            // still empty.
            assertEquals("Fill in this field", it.text(R.id.error_text))
            it.type(R.id.frag_login__edit_password_login, "secret1")
            it.click(R.id.frag_login__btn_login)
            // The server's answers land in a separate password error label, so this label is
            // polled rather than read once.
            it.waitForText(R.id.password_error_text, "No account with this e-mail")
            it.type(R.id.frag_login__edit_email_login, "demo@example.com")
            it.type(R.id.frag_login__edit_password_login, "secret2")
            it.click(R.id.frag_login__btn_login)
            it.waitForText(R.id.password_error_text, "Could not sign in. Try again later")
            // After both failed sign-ins, no token was saved.
            assertNull(AppPreferences().getUserToken())
        }
    }

    @Test
    fun registrationMakesTheAccountAndOpensTheApp() {
        ActivityScenario.launch(RegistrationActivity::class.java).use {
            it.type(R.id.editEmailRegistration, "new@example.com")
            it.type(R.id.editPasswordRegistration, "secret9")
            it.click(R.id.btn_registration)
            assertEquals(HavActivity::class.java.name, it.waitForStarted().component?.className)
        }
        // The server keeps the password as the app sent it (Base64) and signs the user in with it.
        server.signIn("new@example.com", "secret9")
    }

    /** Waits for the error dialog's text, then closes the dialog with its [close] control. */
    private fun <A : Activity> ActivityScenario<A>.waitForDialog(textId: Int, text: String, close: Int) {
        compose.waitUntil(WAIT_MILLIS) {
            onActivity { } // lets the main thread run what the presenter posted
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(textId)?.text?.toString() == text
        }
        // The wait passed on the latest dialog's text, so getLatestDialog is not null here.
        ShadowDialog.getLatestDialog().findViewById<View>(close).performClick()
    }

    @Test
    fun registrationChecksTheFieldsAndShowsTheServersAnswer() {
        ActivityScenario.launch(RegistrationActivity::class.java).use {
            it.type(R.id.editEmailRegistration, "demo@example.com")
            it.type(R.id.editPasswordRegistration, "short")
            it.click(R.id.btn_registration)
            // "short" has 5 characters, one below the minimum, so the message is shown on the
            // device.
            assertEquals("The password must have at least 6 characters", it.text(R.id.mErrorText))
            it.type(R.id.editPasswordRegistration, "secret9")
            it.click(R.id.btn_registration)
            // The address already has an account, so the server refuses and a dialog shows.
            // layout_try_again closes it.
            it.waitForDialog(R.id.textView_signup_failed, "An account with this e-mail already exists", R.id.layout_try_again)
            // After the failed request the button is enabled again, so the user can try once more.
            it.onActivity { a -> assertTrue(a.findViewById<View>(R.id.btn_registration).isEnabled) }
        }
    }

    @Test
    fun forgottenPasswordRecoversTheTypedEmailAndOpensTheSignInForIt() {
        ActivityScenario.launch(LoginActivity::class.java).use {
            it.type(R.id.frag_login__edit_email_login, "anna@example.com")
            it.click(R.id.frag_login__text_password_recovery)
            // The recovery form is found in the same activity, with the address carried over from
            // the sign-in field.
            it.onActivity { a -> assertEquals("anna@example.com", a.findViewById<EditText>(R.id.edit_email_RF).text.toString()) }
            it.click(R.id.btn_recovery_password)
            // The confirmation shows the address the recovery was sent for.
            it.waitForText(R.id.recovery_cur_mail, "anna@example.com")
        }
    }

    @Test
    fun passwordRecoveryOfAnUnknownEmailSaysSoAndLetsTheUserTryAgain() {
        ActivityScenario.launch(RecoveryActivity::class.java).use {
            it.type(R.id.edit_email_RF, "nobody@example")
            // A malformed address keeps the recovery button disabled. A valid one enables it.
            it.onActivity { a -> assertFalse(a.findViewById<View>(R.id.btn_recovery_password).isEnabled) }
            it.type(R.id.edit_email_RF, "nobody@example.com")
            it.click(R.id.btn_recovery_password)
            it.waitForDialog(R.id.text_error_message_forgot, "No account with this e-mail", R.id.btn_retry)
            it.onActivity { a -> assertTrue(a.findViewById<View>(R.id.btn_recovery_password).isEnabled) }
        }
    }

    @Test
    fun signInAfterRecoveryOpensTheAppSignedIn() {
        ActivityScenario.launch(LoginActivity::class.java).use {
            it.type(R.id.frag_login__edit_email_login, "anna@example.com")
            it.click(R.id.frag_login__text_password_recovery)
            it.click(R.id.btn_recovery_password)
            it.waitForText(R.id.recovery_cur_mail, "anna@example.com")
            // The password goes into the form shown after recovery, and that form signs the user
            // in directly.
            it.type(R.id.registr_by_email_password, "secret2")
            it.click(R.id.auth_form_button)
            assertEquals(HavActivity::class.java.name, it.waitForStarted().component?.className)
            // User id "2", and the first name read from the profile with the stored token, both
            // show the token belongs to the recovered account.
            assertEquals("2", AppPreferences().getUserId())
            assertEquals("Anna", server.post("api/v1/getUserProfileData", mapOf("token" to AppPreferences().getUserToken()))
                .getAsJsonObject("getUserProfileData")["first_name"].asString)
        }
    }
}
