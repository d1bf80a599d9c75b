/*
 * Pairs a static HelpViewModel-typed field with that class's fully qualified name.
 */
package com.prinotix.smartcart.ui.screens.help;

public final class HelpHolderB {
    static HelpViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.help.HelpViewModel";
}
