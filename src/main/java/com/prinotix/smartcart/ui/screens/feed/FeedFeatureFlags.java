/*
 * Reports the feed feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.feed;

public final class FeedFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
