/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.nativeads;

import java.util.HashMap;
import java.util.Map;

/** What a native ad request asks for: the ad unit, image loading and targeting parameters. */
public class NativeAdRequestConfiguration {

    private final String adUnitId;
    private final boolean shouldLoadImagesAutomatically;
    private final Map<String, String> parameters;

    /**
     * These values are kept but nothing reads them; the real loader asks for an ad by this ad unit
     * id.
     */
    private NativeAdRequestConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        shouldLoadImagesAutomatically = builder.shouldLoadImagesAutomatically;
        parameters = new HashMap<>(builder.parameters);
    }

    public static class Builder {

        private final String adUnitId;
        private boolean shouldLoadImagesAutomatically;
        private Map<String, String> parameters = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setShouldLoadImagesAutomatically(boolean shouldLoadImagesAutomatically) {
            this.shouldLoadImagesAutomatically = shouldLoadImagesAutomatically;
            return this;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}
