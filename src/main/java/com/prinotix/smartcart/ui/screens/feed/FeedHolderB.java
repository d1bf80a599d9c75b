/*
 * Pairs a static FeedViewModel-typed field with that class's fully qualified name.
 */
package com.prinotix.smartcart.ui.screens.feed;

public final class FeedHolderB {
    static FeedViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.feed.FeedViewModel";
}
