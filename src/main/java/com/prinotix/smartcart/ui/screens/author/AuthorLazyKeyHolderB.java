/*
 * Second copy of the AuthorViewModel key; change it together with AuthorLazyKeyHolderA's literal
 * whenever the class moves.
 */
package com.prinotix.smartcart.ui.screens.author;

/**
 * Same key string as AuthorLazyKeyHolderA.
 */
public final class AuthorLazyKeyHolderB {
    static AuthorViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.author.AuthorViewModel";
}
