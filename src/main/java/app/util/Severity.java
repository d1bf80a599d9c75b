/*
 * Three severity levels; entries holds them as a Kotlin EnumEntries list in declaration order.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
    WARNING,
    ERROR,
    HIDDEN;

    private static final EnumEntries<Severity> entries = EnumEntriesKt.enumEntries(values());
}
