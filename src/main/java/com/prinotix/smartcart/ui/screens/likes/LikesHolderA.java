/*
 * Keeps a static LikesViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.likes;

public final class LikesHolderA {
    static LikesViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.likes.LikesViewModel";
}
