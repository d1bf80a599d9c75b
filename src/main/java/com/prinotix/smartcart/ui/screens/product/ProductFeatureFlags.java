/*
 * Reports the product feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.product;

public final class ProductFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
