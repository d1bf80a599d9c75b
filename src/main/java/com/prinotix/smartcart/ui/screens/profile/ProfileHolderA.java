/*
 * Keeps a static ProfileViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.profile;

public final class ProfileHolderA {
    static ProfileViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.profile.ProfileViewModel";
}
