/*
 * Feature flag whose isEnabled method always returns true, unconditionally.
 */
package com.prinotix.smartcart.ui.screens.createcollection;

public final class CreateCollectionFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
