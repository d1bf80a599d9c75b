/*
 * Keeps one shared composable lambda, built once in the static initializer through h_2.c and
 * exposed by a getter on INSTANCE. Its body makes no call between the guarded Y and X calls and
 * returns L_2.a whether or not it is skipped.
 */
package com.prinotix.smartcart.ui.screens.commonviews;

import Z.o_2;
import Z.y_2;

import app.util.L_2;

import h0.h_2;

import qa.p_2;

public final class ScreenItemsComposables {
    public static final ScreenItemsComposables INSTANCE = new ScreenItemsComposables();
    private static p_2<o_2, Integer, L_2> screenItemsLambda;

    private static final L_2 screenItemsContent$lambda$0(o_2 $composer, int $changed) {
        // Runs the content only when the composer does not skip it.
        if ($composer.o(($changed & 3) != 2, $changed & 1)) {
            if (y_2.P()) {
                y_2.Y(-1293066961, $changed, -1, "com.prinotix.smartcart.ui.screens.commonviews.ComposableSingletons$ScreenItemsKt.lambda$-1293066961.<anonymous> (ScreenItems.kt:69)");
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
        // The key -1293066961 must match the one the body passes to y_2.Y.
        screenItemsLambda = (p_2<o_2, Integer, L_2>) (p_2) h_2.c(-1293066961, false, (p_2<o_2, Integer, L_2>) ScreenItemsComposables::screenItemsContent$lambda$0);
    }

    public final p_2<o_2, Integer, L_2> getScreenItemsLambda() {
        return screenItemsLambda;
    }
}
