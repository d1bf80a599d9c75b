/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;

/** Loads native ads: here every request ends in onAdFailedToLoad, as when no ad is served. */
public class NativeAdLoader {

    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        if (listener != null) {
            // Fails at once inside loadAd without reading the configuration; the real loader
            // answers later.
            listener.onAdFailedToLoad(new AdRequestError("No ad: the ads SDK is a stand-in here"));
        }
    }
}
