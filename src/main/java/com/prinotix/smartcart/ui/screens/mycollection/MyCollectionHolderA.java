/*
 * Keeps a static MyCollectionViewModel-typed field and a string holding that class's full,
 * package-qualified name.
 */
package com.prinotix.smartcart.ui.screens.mycollection;

public final class MyCollectionHolderA {
    static MyCollectionViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.mycollection.MyCollectionViewModel";
}
