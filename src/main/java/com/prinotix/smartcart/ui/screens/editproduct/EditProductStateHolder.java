/*
 * Keeps a static EditProductViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.editproduct;

public final class EditProductStateHolder {
    static EditProductViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.editproduct.EditProductViewModel";
}
