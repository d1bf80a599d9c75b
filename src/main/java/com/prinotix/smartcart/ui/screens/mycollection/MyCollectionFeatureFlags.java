/*
 * Reports the mycollection feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.mycollection;

public final class MyCollectionFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
