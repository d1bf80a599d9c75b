package com.prinotix.smartcart.ui.screens.collections;

/**
 * Holds the collections view model class name as a lazy map key.
 */
public final class CollectionsLazyKeyHolderV {
    static CollectionsViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel";
}
