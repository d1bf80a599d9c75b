/*
 * Holds two shared composable lambdas, created once in the static initializer and handed out by
 * getters on the INSTANCE singleton. Each lambda is a p_2 that takes the composer and a
 * changed-bits int and returns L_2. Each is built by passing a fixed integer key, false and a
 * forwarding lambda to h_2.c. The search content makes one d0_2.b call, while the placeholder
 * content makes no call between its guarded Y and X calls.
 */
package com.prinotix.smartcart.ui.screens.commonviews;

import R.d0_2;

import S.a_2;

import T.j_2;

import Z.o_2;
import Z.y_2;

import androidx.compose.foundation.layout.n_2;
import androidx.compose.ui.e_2;

import app.util.L_2;

import h0.h_2;

import h1.i_2;

import qa.p_2;

import t0.t0_2;

public final class CollectionViewsComposables {
    public static final CollectionViewsComposables INSTANCE = new CollectionViewsComposables();
    private static p_2<o_2, Integer, L_2> searchIconLambda;
    private static p_2<o_2, Integer, L_2> placeholderLambda;

    private static final L_2 searchIconContent$lambda$0(o_2 $composer, int $changed) {
        // Runs the content only when the composer does not skip it.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            // The key 116302375 passed to Y matches the key given to h_2.c for this lambda in the
            // static initializer, so the two must change together.
            if (y_2.P()) {
                y_2.Y(116302375, $changed, -1, "com.prinotix.smartcart.ui.screens.commonviews.ComposableSingletons$CollectionViewsKt.lambda$116302375.<anonymous> (CollectionViews.kt:127)");
            }
            // Passes the literal "search", a value built from e_2.a_5 and i_2.g(10), a value from
            // t0_2.b.f, the composer and the fixed ints 3504 and 0.
            d0_2.b(j_2.a(a_2.a.a()), "search", n_2.i(e_2.a_5, i_2.g(10)), t0_2.b.f(), $composer, 3504, 0);
            if (y_2.P()) {
                y_2.X();
            }
            return L_2.a;
        }
        $composer.N();
        return L_2.a;
    }

    /**
     * When not skipped, this body makes only the guarded Y and X calls, so it emits no content and
     * returns L_2.a on both paths.
     */
    private static final L_2 placeholderContent$lambda$1(o_2 $composer, int $changed) {
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (y_2.P()) {
                y_2.Y(-619123779, $changed, -1, "com.prinotix.smartcart.ui.screens.commonviews.ComposableSingletons$CollectionViewsKt.lambda$-619123779.<anonymous> (CollectionViews.kt:1232)");
            }
            if (y_2.P()) {
                y_2.X();
            }
            return L_2.a;
        }
        $composer.N();
        return L_2.a;
    }

    static {
        // Each h_2.c call gets the same integer key that its lambda body passes to y_2.Y, plus
        // false and a lambda that unboxes the Integer into an int before forwarding.
        searchIconLambda = (p_2<o_2, Integer, L_2>) (p_2) h_2.c(116302375, false, (p_2<o_2, Integer, L_2>) ($composer, $changed) -> CollectionViewsComposables.searchIconContent$lambda$0($composer, (int) $changed));
        placeholderLambda = (p_2<o_2, Integer, L_2>) (p_2) h_2.c(-619123779, false, (p_2<o_2, Integer, L_2>) ($composer, $changed) -> CollectionViewsComposables.placeholderContent$lambda$1($composer, (int) $changed));
    }

    /**
     * Returns the single instance made at class load, not a new lambda on each call.
     */
    public final p_2<o_2, Integer, L_2> getSearchIconLambda() {
        return searchIconLambda;
    }

    public final p_2<o_2, Integer, L_2> getPlaceholderLambda() {
        return placeholderLambda;
    }
}
