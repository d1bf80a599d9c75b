package com.prinotix.smartcart.ui.screens.authentification.authscreen;

/**
 * Keeps the view model class and its class name used as a lazy map key.
 */
public final class AuthScreenPresenterKeys {
    /**
     * The view model's class name as a string, used as a lazy map key; it must match the lookup
     * key.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel";

    /**
     * Never read; the field only keeps a reference to the view model type.
     */
    static AuthViewModel keepFieldType;
}
