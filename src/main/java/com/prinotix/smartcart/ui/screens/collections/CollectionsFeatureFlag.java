/*
 * Feature flag whose isEnabled method returns the constant true every time.
 */
package com.prinotix.smartcart.ui.screens.collections;

public final class CollectionsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
