/*
 * Keeps a static FeedViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.feed;

public final class FeedHolderA {
    static FeedViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.feed.FeedViewModel";
}
