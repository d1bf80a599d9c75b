/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.common;

/** The SDK's global settings; with no ads to serve, they change nothing. */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Empty here; the real call turns on the SDK's logging.
     */
    public static void enableLogging(boolean enabled) {
    }

    public static void setUserConsent(boolean consent) {
    }
}
