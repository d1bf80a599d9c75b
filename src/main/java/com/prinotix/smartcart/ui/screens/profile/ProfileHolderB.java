/*
 * Pairs a static ProfileViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.profile;

public final class ProfileHolderB {
    static ProfileViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.profile.ProfileViewModel";
}
