/*
 * Pairs a static SearchViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.search;

public final class SearchHolderB {
    static SearchViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.search.SearchViewModel";
}
