/*
 * Reports the feedback feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.feedback;

public final class FeedbackFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
