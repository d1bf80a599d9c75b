/*
 * Keeps a static SettingsViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.settings;

public final class SettingsHolderA {
    static SettingsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.settings.SettingsViewModel";
}
