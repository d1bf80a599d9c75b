/*
 * Feature flag whose isEnabled check always returns true, with no inputs.
 */
package com.prinotix.smartcart.ui.screens.authentification.signupscreen;

public final class SignUpFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
