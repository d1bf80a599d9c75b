package com.prinotix.smartcart.ui.screens.authentification.recoveryscreen;

public final class RecoveryScreenKeysMirror {
    /**
     * Same string as in RecoveryScreenKeys; both must change together.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryViewModel";

    /**
     * Type of the class named by lazyClassKeyName.
     */
    static RecoveryViewModel keepFieldType;
}
