/*
 * Reports the auth-screen feature switch as on, because isEnabled always returns true.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen;

public final class AuthScreenFlags {
    public static boolean isEnabled() {
        return true;
    }
}
