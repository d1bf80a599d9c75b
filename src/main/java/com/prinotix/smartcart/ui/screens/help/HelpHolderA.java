/*
 * Keeps a static HelpViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.help;

public final class HelpHolderA {
    static HelpViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.help.HelpViewModel";
}
