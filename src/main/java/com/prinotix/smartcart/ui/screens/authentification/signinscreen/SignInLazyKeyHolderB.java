/*
 * Second copy of the SignInViewModel key string; it must stay equal to SignInLazyKeyHolderA's, so
 * a rename needs both literals changed.
 */
package com.prinotix.smartcart.ui.screens.authentification.signinscreen;

/**
 * Same key string as SignInLazyKeyHolderA, so both holders resolve to one view model entry.
 */
public final class SignInLazyKeyHolderB {
    static SignInViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInViewModel";
}
