/*
 * Feature flag whose isEnabled method always returns true, consulting nothing.
 */
package com.prinotix.smartcart.ui.screens.comments;

public final class CommentsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
