/*
 * Names the two places data can come from: the local database or the network.
 */
package com.prinotix.smartcart.common.network;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataSource {
    Database,
    Network;

    private static final EnumEntries<DataSource> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
