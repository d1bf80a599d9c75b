package com.prinotix.smartcart.ui.screens.mycollections.models;

import enums.EntryList;
import enums.EntryLists;

public enum MyCollectionsUiState {
    Loading,
    CollectionList,
    ProductList,
    Empty;

    /**
     * Built once from values(), so it follows declaration order; reordering constants changes
     * entry order.
     */
    private static final EntryList $ENTRIES = EntryLists.of(values());
}
