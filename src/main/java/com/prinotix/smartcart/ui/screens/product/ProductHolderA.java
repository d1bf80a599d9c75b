/*
 * Keeps a static ProductViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.product;

public final class ProductHolderA {
    static ProductViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.product.ProductViewModel";
}
