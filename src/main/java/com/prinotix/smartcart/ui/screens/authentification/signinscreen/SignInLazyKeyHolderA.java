/*
 * Keeps SignInViewModel's fully qualified class name as public text; it does not follow the class,
 * so renaming or moving it means editing this string.
 */
package com.prinotix.smartcart.ui.screens.authentification.signinscreen;

/**
 * Holds the view model class name as a string key; keepFieldType only ties the holder to the type.
 */
public final class SignInLazyKeyHolderA {
    static SignInViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInViewModel";
}
