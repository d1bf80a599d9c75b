/*
 * The string must equal AuthorViewModel's fully qualified name; it is plain text, so moving the
 * class leaves it unchanged.
 */
package com.prinotix.smartcart.ui.screens.author;

/**
 * Holds the author view model class name as a lazy map key.
 */
public final class AuthorLazyKeyHolderA {
    static AuthorViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.author.AuthorViewModel";
}
