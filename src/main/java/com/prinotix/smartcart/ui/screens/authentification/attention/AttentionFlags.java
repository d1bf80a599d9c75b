/*
 * Reports the attention feature switch as on, because isEnabled always returns true.
 */
package com.prinotix.smartcart.ui.screens.authentification.attention;

public final class AttentionFlags {
    public static boolean isEnabled() {
        return true;
    }
}
