/*
 * Holds one flag, read by getSmartCart, which is false unless a value is set.
 */
package com.prinotix.smartcart.data.features.other;

public final class SmartCartConfig {

    private boolean smart_cart;

    public final boolean getSmartCart() {
        return smart_cart;
    }
}
