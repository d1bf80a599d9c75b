/*
 * Keeps a static MyCollectionsViewModel-typed field and a string holding that class's full,
 * package-qualified name.
 */
package com.prinotix.smartcart.ui.screens.mycollections;

public final class MyCollectionsHolderA {
    static MyCollectionsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsViewModel";
}
