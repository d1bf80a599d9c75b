/*
 * Reports the add-product feature switch as on, because isEnabled always returns true.
 */
package com.prinotix.smartcart.ui.screens.addproduct;

public final class AddProductFlags {
    public static boolean isEnabled() {
        return true;
    }
}
