/*
 * Reports the likes feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.likes;

public final class LikesFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
