/*
 * Second copy of the CommentsViewModel key; keep its literal equal to the one in
 * CommentsLazyKeyHolderA.
 */
package com.prinotix.smartcart.ui.screens.comments;

/**
 * Same key string as CommentsLazyKeyHolderA.
 */
public final class CommentsLazyKeyHolderB {
    static CommentsViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.comments.CommentsViewModel";
}
