/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.nativeads;

/** A loaded native ad; the stand-in never makes one. */
public interface NativeAd {

    NativeAdAssets getAdAssets();
}
