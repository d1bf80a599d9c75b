/*
 * Declares the same class-name string as its twin holder, plus a static field whose declared type
 * is the create-collection view model.
 */
package com.prinotix.smartcart.ui.screens.createcollection;

/**
 * Same key string as CreateCollectionLazyKeyHolderA, so both map to one entry.
 */
public final class CreateCollectionLazyKeyHolderB {
    static CreateCollectionViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionViewModel";
}
