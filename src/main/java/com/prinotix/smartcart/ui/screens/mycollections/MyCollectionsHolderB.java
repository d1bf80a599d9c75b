/*
 * Pairs a static MyCollectionsViewModel-typed field with a string giving that class's fully
 * qualified name.
 */
package com.prinotix.smartcart.ui.screens.mycollections;

public final class MyCollectionsHolderB {
    static MyCollectionsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsViewModel";
}
