/*
 * CommentsViewModel's fully qualified name kept as plain text; it has to be updated by hand when
 * the class is renamed or moved.
 */
package com.prinotix.smartcart.ui.screens.comments;

/**
 * Holds the comments view model class name as a lazy map key.
 */
public final class CommentsLazyKeyHolderA {
    static CommentsViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.comments.CommentsViewModel";
}
