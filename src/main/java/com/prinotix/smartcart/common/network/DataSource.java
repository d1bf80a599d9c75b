package com.prinotix.smartcart.common.network;

import enums.EnumEntries;
import enums.EnumSupport;

public enum DataSource {
    Database,
    Network;

    /**
     * Cached entries built once from values(), preserving declaration order Database then Network.
     */
    private static final EnumEntries<DataSource> $ENTRIES = EnumSupport.enumEntries(values());
}
