/*
 * Reports the search feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.search;

public final class SearchFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
