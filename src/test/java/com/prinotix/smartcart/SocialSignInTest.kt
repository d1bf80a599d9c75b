/*
 * Signs in through Facebook, Google and Odnoklassniki from the hub reached by launchAtTheHub,
 * answering each SDK's sign-in activity with a result built in the test. answer takes the activity
 * the tap started and feeds receiveResult a result made from that request's intent. From there the
 * app's own code calls the server through StandInServerRule, and the tests check AppPreferences or
 * the server's profile data. A new account ends on the feed through skipTheMeetFormToTheFeed,
 * while a sign-in without an e-mail stops at the hub's e-mail form.
 */
package com.prinotix.smartcart

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.prefs.AppPreferences
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Facebook, Google and Odnoklassniki sign-in from the hub. Their own sign-in screens can't finish here, so
 * each test hands the app what the SDK's sign-in activity returns, and the app carries on from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SocialSignInTest {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The sign-in activity the tap started answers with [answer], made from the intent that started it. */
    private fun answer(scenario: ActivityScenario<HavActivity>, answer: (Intent) -> Intent) = scenario.onActivity {
        // The result is delivered to the same intent the app started, so it is routed back to that
        // request.
        val request = shadowOf(it).nextStartedActivityForResult
        shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, answer(request.intent))
    }

    @Test
    fun signingInWithFacebookOpensTheFeedSignedIn() {
        compose.launchAtTheHub().use { scenario ->
            compose.onNodeWithText("Continue with Facebook").performClick()
            // FacebookActivity's answer: a token result for the login request it was started with.
            answer(scenario) { started ->
                val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!
                    .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
                // The token reuses the request's application id and permissions, so it matches the
                // login it answers.
                val token = AccessToken("fb-token", request.applicationId, "fb-user-5", request.permissions,
                    null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
                // The token result goes under RESULT_KEY, the extra that LoginFragment's result is
                // read from.
                Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
            }
            // Graph "me" (graph.facebook.com) gives no e-mail here: the hub asks for it.
            compose.waitForText("Next")
            compose.onNodeWithText("E-mail").performTextInput("fb.user@example.com")
            compose.onNodeWithText("Next").performClick()
            compose.skipTheMeetFormToTheFeed()
            // The Facebook token is kept as the user's social token.
            assertEquals("fb-token", AppPreferences().userSocialToken)
        }
    }

    /**
     * Google's SignInHubActivity answers with the account as a parcel, written here field by field as
     * GoogleSignInAccount.writeToParcel writes it (version 3, id, ID token, e-mail, expiry, identifier, scopes).
     */
    private fun googleAccount(email: String, idToken: String): GoogleSignInAccount {
        val parcel = Parcel.obtain()
        try {
            // The header marks the object's start, and finishObjectHeader writes its length. Each
            // field number has to match the one the reader expects for that field.
            val header = SafeParcelWriter.beginObjectHeader(parcel)
            SafeParcelWriter.writeInt(parcel, 1, 3)
            SafeParcelWriter.writeString(parcel, 2, "g-user-7", false)
            SafeParcelWriter.writeString(parcel, 3, idToken, false)
            SafeParcelWriter.writeString(parcel, 4, email, false)
            SafeParcelWriter.writeLong(parcel, 8, Long.MAX_VALUE)
            SafeParcelWriter.writeString(parcel, 9, "g-user-7", false)
            SafeParcelWriter.writeTypedList(parcel, 10, listOf(Scope("email")), false)
            SafeParcelWriter.finishObjectHeader(parcel, header)
            // The parcel is rewound, so createFromParcel reads from the header onward.
            parcel.setDataPosition(0)
            return GoogleSignInAccount.CREATOR.createFromParcel(parcel)
        } finally {
            // The parcel is recycled whether or not reading succeeds.
            parcel.recycle()
        }
    }

    @Test
    fun signingInWithGoogleExchangesTheCodeAndOpensTheFeedSignedIn() {
        compose.launchAtTheHub().use { scenario ->
            compose.onNodeWithText("Continue with Google").performClick()
            // The account goes under the "googleSignInAccount" extra of the result.
            answer(scenario) { Intent().putExtra("googleSignInAccount", googleAccount("g.user@example.com", "google-id-token")) }
            compose.skipTheMeetFormToTheFeed()
            // The server's code exchange gave the social token the sign-in then used.
            assertEquals("google:g.user@example.com", AppPreferences().userSocialToken)
        }
    }

    /** OkAuthActivity's answer reaches the SDK, which asks the OK API (the stand-in, through the rule) who signed in. */
    private fun signInWithOk(scenario: ActivityScenario<HavActivity>, accessToken: String) {
        compose.onNodeWithText("Continue with OK").performClick()
        answer(scenario) { Intent().putExtra("access_token", accessToken).putExtra("session_secret_key", "ok-secret") }
    }

    @Test
    fun signingInWithOdnoklassnikiOpensTheFeedSignedIn() {
        // The token is registered with the server rule, so the OK API answers for it with this
        // e-mail.
        server.server.addOkAccount("ok-token", "571000000002", "ok.user@example.com")
        compose.launchAtTheHub().use { scenario ->
            signInWithOk(scenario, "ok-token")
            compose.skipTheMeetFormToTheFeed()
            // The new account's profile on the server carries the e-mail the OK API gave.
            assertEquals("ok.user@example.com", server.post("api/v1/getUserProfileData", mapOf("token" to AppPreferences().userToken))
                .getAsJsonObject("getUserProfileData")["email"].asString)
        }
    }

    /**
     * The OK API's error answer for a token it doesn't hold is what the SDK hands on as the call's result: the app
     * reads a user without an e-mail from it and asks for one, still signed out.
     */
    @Test
    fun anOkTokenTheOkApiDoesNotHoldGivesNoUserEmail() {
        compose.launchAtTheHub().use { scenario ->
            signInWithOk(scenario, "unknown-ok-token")
            compose.waitForText("Next")
            // No token is stored, because the sign-in stopped at the e-mail form.
            assertNull(AppPreferences().userToken)
        }
    }
}
