/*
 * Reports the profile feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.profile;

public final class ProfileFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
