/*
 * Reports the saveitem feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.saveitem;

public final class SaveItemFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
