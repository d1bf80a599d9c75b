/*
 * Names the four states for my collections: Loading, CollectionList, ProductList and Empty.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models;

public enum MyCollectionsUiState {
    Loading,
    CollectionList,
    ProductList,
    Empty
}
