/*
 * Pairs a static MyCollectionViewModel-typed field with a string giving that class's fully
 * qualified name.
 */
package com.prinotix.smartcart.ui.screens.mycollection;

public final class MyCollectionHolderB {
    static MyCollectionViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.mycollection.MyCollectionViewModel";
}
