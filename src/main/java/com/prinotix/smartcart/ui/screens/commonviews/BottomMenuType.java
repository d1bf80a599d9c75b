/*
 * Enumerates eight bottom menu variants; declaration order fixes each constant's ordinal value.
 */
package com.prinotix.smartcart.ui.screens.commonviews;

public enum BottomMenuType {
    BottomMenuMyActions,
    BottomMenuEdit,
    BottomMenuCollectionProduct,
    BottomMenuCollection,
    BottomMenuAuthor,
    BottomMenuEditCollection,
    BottomMenuComments,
    BottomMenuMyComments;

}
