/*
 * Reports the help feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.help;

public final class HelpFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
