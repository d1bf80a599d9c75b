/*
 * Feature flag whose isEnabled check always returns true, consulting nothing else.
 */
package com.prinotix.smartcart.ui.screens.authentification.signinscreen;

public final class SignInFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
