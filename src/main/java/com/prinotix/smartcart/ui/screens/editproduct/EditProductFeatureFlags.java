/*
 * Reports the edit-product feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.editproduct;

public final class EditProductFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
