/*
 * Keeps a static HelpViewModelOld-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.helpold;

public final class HelpOldHolderA {
    static HelpViewModelOld keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.helpold.HelpViewModelOld";
}
