/*
 * Reports the notifications feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.notifications;

public final class NotificationsFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
