/*
 * Reports the subscription feature as enabled by always returning true.
 */
package com.prinotix.smartcart.ui.screens.subscribtion;

public final class SubscriptionFeatureFlags {
    public static boolean getIsFeatureEnabled() {
        return true;
    }
}
