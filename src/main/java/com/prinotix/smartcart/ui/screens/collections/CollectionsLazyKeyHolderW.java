package com.prinotix.smartcart.ui.screens.collections;

/**
 * Same key string as CollectionsLazyKeyHolderV, so both map to one entry.
 */
public final class CollectionsLazyKeyHolderW {
    static CollectionsViewModel keepFieldType;
    // Class name of the view model, used as a lazy map key.
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel";
}
