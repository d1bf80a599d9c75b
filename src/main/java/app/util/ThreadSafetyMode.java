/*
 * Three thread-safety modes, with a private Kotlin EnumEntries list of them in declaration order.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries<ThreadSafetyMode> entries = EnumEntriesKt.enumEntries(values());
}
