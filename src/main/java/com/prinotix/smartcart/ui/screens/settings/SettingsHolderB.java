/*
 * Pairs a static SettingsViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.settings;

public final class SettingsHolderB {
    static SettingsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.settings.SettingsViewModel";
}
