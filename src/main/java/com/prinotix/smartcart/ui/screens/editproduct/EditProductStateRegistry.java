/*
 * Pairs a static EditProductViewModel-typed field with a string holding that class's full name.
 */
package com.prinotix.smartcart.ui.screens.editproduct;

public final class EditProductStateRegistry {
    static EditProductViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.editproduct.EditProductViewModel";
}
