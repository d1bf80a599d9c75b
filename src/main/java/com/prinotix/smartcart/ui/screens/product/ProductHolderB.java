/*
 * Pairs a static ProductViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.product;

public final class ProductHolderB {
    static ProductViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.product.ProductViewModel";
}
