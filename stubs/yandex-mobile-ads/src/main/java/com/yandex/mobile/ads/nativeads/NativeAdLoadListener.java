/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

/** Told the outcome of NativeAdLoader.loadAd. */
public interface NativeAdLoadListener {

    void onAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad(AdRequestError adRequestError);
}
