/*
 * Reads the install referrer from the Play install-referrer service and passes it to the caller
 * when it mentions "fb" or "facebook". A shared-preferences flag is written after a conclusive
 * answer and checked first, so later calls don't open a connection again. The connection is
 * asynchronous: fetchReferrer returns at once, and any callback fires later from the listener.
 */
package app.events

import android.content.Context
import android.os.RemoteException
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.FacebookSdk

object InstallReferrerFetcher {

    @JvmStatic
    fun fetchReferrer(callback: ReferrerCallback) {
        // Once the flag is set this returns before connecting, so the callback is not invoked
        // again.
        if (isReferrerUpdated()) return

        startReferrerRequest(callback)
    }

    private fun isReferrerUpdated(): Boolean {
        val context = FacebookSdk.getApplicationContext()
        val sp = context.getSharedPreferences(
            "com.facebook.sdk.appEventPreferences",
            Context.MODE_PRIVATE
        )
        return sp.getBoolean("is_referrer_updated", false)
    }

    private fun startReferrerRequest(callback: ReferrerCallback) {
        val context = FacebookSdk.getApplicationContext()
        val client = InstallReferrerClient.newBuilder(context).build()

        try {
            client.startConnection(object : InstallReferrerStateListener {

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Skips the whole body while CrashShieldHandler reports this listener object as
                    // crashing.
                    if (CrashShieldHandler.isObjectCrashing(this)) return

                    try {
                        // Only OK and FEATURE_NOT_SUPPORTED set the flag. Any other response code
                        // leaves it unset, so a later fetchReferrer call tries again.
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                val response = try {
                                    client.installReferrer
                                } catch (e: RemoteException) {
                                    // A RemoteException while reading leaves the listener at once,
                                    // without setting the flag and without reaching endConnection.
                                    return
                                }
                                val referrerUrl = response.installReferrer

                                // A referrer such as "utm_source=facebook" reaches the callback.
                                // One without either substring is dropped, but the flag is still
                                // set below, so it is not read again.
                                if (
                                    referrerUrl != null &&
                                    (referrerUrl.contains("fb") || referrerUrl.contains("facebook"))
                                ) {
                                    callback.onReferrerReceived(referrerUrl)
                                }

                                markReferrerUpdated()
                            }

                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                markReferrerUpdated()
                            }
                        }

                        // Runs after every response code that reaches here. Any failure while
                        // closing is swallowed so it cannot reach the outer handler.
                        try {
                            client.endConnection()
                        } catch (e: Exception) {
                            // ignore
                        }

                    } catch (t: Throwable) {
                        // Any other throwable from the body goes to CrashShieldHandler together
                        // with this listener instead of escaping into the service callback.
                        CrashShieldHandler.handleThrowable(t, this)
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Writes the same preferences file and key that isReferrerUpdated reads. apply saves the
     * change asynchronously.
     */
    private fun markReferrerUpdated() {
        val context = FacebookSdk.getApplicationContext()
        val sp = context.getSharedPreferences(
            "com.facebook.sdk.appEventPreferences",
            Context.MODE_PRIVATE
        )
        sp.edit().putBoolean("is_referrer_updated", true).apply()
    }

    interface ReferrerCallback {
        fun onReferrerReceived(referrer: String)
    }
}
