/*
 * Holds a static AddProductViewModel class-name string, the same one AddProductPresenterKeys
 * holds, plus an unassigned static field of that type.
 */
package com.prinotix.smartcart.ui.screens.addproduct;

public final class AddProductPresenterKeysAlt {
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.addproduct.AddProductViewModel";

    static AddProductViewModel keepFieldType;
}
