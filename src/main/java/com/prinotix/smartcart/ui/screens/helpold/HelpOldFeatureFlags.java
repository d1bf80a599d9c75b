/*
 * Reports the helpold feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.helpold;

public final class HelpOldFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
