/*
 * Keeps a static SearchViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.search;

public final class SearchHolderA {
    static SearchViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.search.SearchViewModel";
}
