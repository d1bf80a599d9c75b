/*
 * Reports the settings feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.settings;

public final class SettingsFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
