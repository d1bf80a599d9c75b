/*
 * Feature flag whose isEnabled method always answers true, unconditionally.
 */
package com.prinotix.smartcart.ui.screens.author;

public final class AuthorFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
