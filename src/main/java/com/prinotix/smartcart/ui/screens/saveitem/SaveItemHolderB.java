/*
 * Pairs a static SaveItemViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.saveitem;

public final class SaveItemHolderB {
    static SaveItemViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel";
}
