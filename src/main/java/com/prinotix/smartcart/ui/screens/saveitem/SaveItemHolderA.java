/*
 * Keeps a static SaveItemViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.saveitem;

public final class SaveItemHolderA {
    static SaveItemViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel";
}
