/*
 * Holds the fully qualified view model class name as a string key, with a static field typed as
 * that view model.
 */
package com.prinotix.smartcart.ui.screens.createcollection;

/**
 * Holds the create-collection view model class name as a lazy map key.
 */
public final class CreateCollectionLazyKeyHolderA {
    static CreateCollectionViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionViewModel";
}
