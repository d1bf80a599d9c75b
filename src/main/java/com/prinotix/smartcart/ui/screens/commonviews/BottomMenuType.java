package com.prinotix.smartcart.ui.screens.commonviews;

import ja.a_2;
import ja.b_2;

public enum BottomMenuType {
    BottomMenuMyActions,
    BottomMenuEdit,
    BottomMenuCollectionProduct,
    BottomMenuCollection,
    BottomMenuAuthor,
    BottomMenuEditCollection,
    BottomMenuComments,
    BottomMenuMyComments;

    /**
     * Entries list built from values(), in declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}
