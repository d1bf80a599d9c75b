package accountconfirm.views

import E.M_2
import Q0.g_2
import R.c1_2
import R.i0_2
import R.w_2
import R.x_2
import Z.J_2
import Z.k1_2
import Z.o_2
import Z.y_2
import h0.h_2

internal object EmailConfirmSingletons {
    /**
     * Declared before coloredText, which reads it when its lambda runs.
     */
    private val styledText: (o_2, Int) -> Unit =
        h_2.c(2063820681, false) { composer: o_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(2063820681, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$EmailConfirmDisplayKt.lambda$2063820681.<anonymous> (EmailConfirmDisplay.kt:58)")
                }
                // Supplies a non-null seventeenth argument, so the last flag is 65534 (0xFFFE)
                // rather than the 131070 (0x1FFFE) used by the button labels, with bit 16 cleared.
                c1_2.b(g_2.a(2131886432, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, i0_2.a.c(composer, i0_2.b).b(), composer, 0, 0, 65534)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                // Runs when composer.o returns false; for example changed = 2 gives (2 and 3) ==
                // 2, so the first argument is false.
                composer.N()
            }
        } as (o_2, Int) -> Unit

    // Shows the styled text with the provided content color.
    val coloredText: (o_2, Int) -> Unit =
        h_2.c(1127105225, false) { composer: o_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(1127105225, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$EmailConfirmDisplayKt.lambda$1127105225.<anonymous> (EmailConfirmDisplay.kt:57)")
                }
                J_2.c(x_2.a().d(w_2.a.d(composer, w_2.b)), styledText, composer, k1_2.i or 0x30)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                composer.N()
            }
        } as (o_2, Int) -> Unit

    val buttonContent: (M_2, o_2, Int) -> Unit =
        h_2.c(-675899851, false) { _: M_2, composer: o_2, changed: Int ->
            if (composer.o((changed and 0x11) != 16, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(-675899851, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$EmailConfirmDisplayKt.lambda$-675899851.<anonymous> (EmailConfirmDisplay.kt:88)")
                }
                // Same string resource as the password screen's button label; Y's key repeats the
                // h_2.c key -675899851.
                c1_2.b(g_2.a(2131886821, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                composer.N()
            }
        } as (M_2, o_2, Int) -> Unit
}
