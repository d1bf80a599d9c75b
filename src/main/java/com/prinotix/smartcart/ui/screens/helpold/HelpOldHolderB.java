/*
 * Pairs a static HelpViewModelOld-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.helpold;

public final class HelpOldHolderB {
    static HelpViewModelOld keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.helpold.HelpViewModelOld";
}
