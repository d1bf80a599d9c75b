/*
 * Recovery feature switch whose isEnabled check always reports true.
 */
package com.prinotix.smartcart.ui.screens.authentification.recoveryscreen;

public final class RecoveryFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
