/*
 * Both entry points pass the same ad format, native, and differ only in the screen key.
 */
package ads

import ads.user.AdFoxResponse

/**
 * Hands the AdFox targeting data the server answered with to the native ad loader; without data
 * the ad is requested with the base parameters of the screen alone.
 */
object FeedLogger {

    fun log(response: AdFoxResponse?) = send(response, "feed")

    fun onResponse(response: AdFoxResponse?) = send(response, "profile")

    private fun send(response: AdFoxResponse?, screen: String) {
        // A null response and a response with null data both fall back to the base parameters.
        if (response?.data != null) {
            NativeAdManager.setTargetParams(response, screen, "native")
        } else {
            NativeAdManager.setBaseParams(screen, "native")
        }
    }
}
