/*
 * Static helper that builds a Kotlin Pair from two values, kept in the order given.
 */
package app.util;

import kotlin.Pair;

public final class PairsKt {
    public static final <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<>(first, second);
    }
}
