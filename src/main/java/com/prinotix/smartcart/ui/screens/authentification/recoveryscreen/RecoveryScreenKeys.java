package com.prinotix.smartcart.ui.screens.authentification.recoveryscreen;

public final class RecoveryScreenKeys {
    /**
     * Holds a class name as a plain string; renaming or moving that class without updating this
     * string breaks lookups by name.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryViewModel";

    /**
     * Type of the class named by lazyClassKeyName.
     */
    static RecoveryViewModel keepFieldType;
}
