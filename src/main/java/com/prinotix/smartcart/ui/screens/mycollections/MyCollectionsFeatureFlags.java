/*
 * Reports the mycollections feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.mycollections;

public final class MyCollectionsFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
