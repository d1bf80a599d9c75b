/*
 * Keeps SingUpViewModel's fully qualified name, spelled as the class itself is; the string is
 * plain text and does not follow a rename of the class.
 */
package com.prinotix.smartcart.ui.screens.authentification.signupscreen;

/**
 * Holds the view model class name as a string key; keepFieldType only ties the holder to the type.
 */
public final class SignUpLazyKeyHolderA {
    static SingUpViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.signupscreen.SingUpViewModel";
}
