/*
 * Pairs a static LikesViewModel-typed field with that class's fully qualified name.
 */
package com.prinotix.smartcart.ui.screens.likes;

public final class LikesHolderB {
    static LikesViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.likes.LikesViewModel";
}
