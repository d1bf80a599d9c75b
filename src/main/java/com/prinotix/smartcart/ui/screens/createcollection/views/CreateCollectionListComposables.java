/*
 * Supplies one shared composable lambda whose body makes a single d0_2.b call on the result of
 * e_2.a(a_2.a.a()). The lambda is created once in the static initializer through h_2.c and
 * returned by the getter on INSTANCE.
 */
package com.prinotix.smartcart.ui.screens.createcollection.views;

import R.d0_2;

import S.a_2;

import T.e_2;

import Z.y_2;

import app.util.L_2;

import h0.h_2;

import qa.p_2;

public final class CreateCollectionListComposables {
    public static final CreateCollectionListComposables INSTANCE = new CreateCollectionListComposables();
    private static p_2<Z.o_2, Integer, L_2> createCollectionListLambda;

    private static final L_2 createCollectionListContent$lambda$0(Z.o_2 $composer, int $changed) {
        // Runs the content only when the composer does not skip it.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (y_2.P()) {
                y_2.Y(-1405462571, $changed, -1, "com.prinotix.smartcart.ui.screens.createcollection.views.ComposableSingletons$CreateCollectionListKt.lambda$-1405462571.<anonymous> (CreateCollectionList.kt:144)");
            }
            // Passes null for the second and third arguments and 0L for the fourth, with the ints
            // 48 and 12; the search content in CollectionViewsComposables instead passes values
            // for all four and ends with 0.
            d0_2.b(e_2.a(a_2.a.a()), null, null, 0L, $composer, 48, 12);
            if (y_2.P()) {
                y_2.X();
            }
            return L_2.a;
        }
        $composer.N();
        return L_2.a;
    }

    static {
        // The integer key must match the one the body passes to y_2.Y, so the two change together.
        createCollectionListLambda = (p_2<Z.o_2, Integer, L_2>) (p_2) h_2.c(-1405462571, false, (p_2<Z.o_2, Integer, L_2>) ($composer, $changed) -> CreateCollectionListComposables.createCollectionListContent$lambda$0($composer, (int) $changed));
    }

    public final p_2<Z.o_2, Integer, L_2> getCreateCollectionListLambda() {
        return createCollectionListLambda;
    }
}
