/*
 * Holds a static AuthViewModel class-name string, the same one AuthScreenPresenterKeys holds, plus
 * an unassigned static field of that type.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen;

public final class AuthScreenPresenterKeysAlt {
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel";

    static AuthViewModel keepFieldType;
}
