/*
 * Repeats SignUpLazyKeyHolderA's key for SingUpViewModel; the two literals have to be changed
 * together if the class is renamed or moved.
 */
package com.prinotix.smartcart.ui.screens.authentification.signupscreen;

/**
 * Same key string as SignUpLazyKeyHolderA, so both holders resolve to one view model entry.
 */
public final class SignUpLazyKeyHolderB {
    static SingUpViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.signupscreen.SingUpViewModel";
}
