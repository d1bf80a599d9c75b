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

internal object PasswordConfirmSingletons {
    /**
     * Uses the same string resource, 2131886821, as the email screen's button.
     */
    val buttonContent: (M_2, o_2, Int) -> Unit =
        h_2.c(1168131896, false) { _: M_2, composer: o_2, changed: Int ->
            if (composer.o((changed and 0x11) != 16, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(1168131896, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$PasswordConfirmDisplayKt.lambda$1168131896.<anonymous> (PasswordConfirmDisplay.kt:106)")
                }
                c1_2.b(g_2.a(2131886821, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                // With changed = 0x10, (0x10 and 0x11) == 16, so composer.o gets false and only N
                // runs.
                composer.N()
            }
        } as (M_2, o_2, Int) -> Unit

    // Shows the styled text with the provided content color.
    val coloredText: (o_2, Int) -> Unit =
        h_2.c(1180764708, false) { composer: o_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(1180764708, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$PasswordConfirmDisplayKt.lambda$1180764708.<anonymous> (PasswordConfirmDisplay.kt:70)")
                }
                // styledText is declared below but read only when this lambda runs, after the
                // object is initialized; reading it directly in this initializer would see null.
                J_2.c(x_2.a().d(w_2.a.d(composer, w_2.b)), styledText, composer, k1_2.i or 0x30)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                composer.N()
            }
        } as (o_2, Int) -> Unit

    private val styledText: (o_2, Int) -> Unit =
        h_2.c(-2014171804, false) { composer: o_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (y_2.P()) {
                    y_2.Y(-2014171804, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$PasswordConfirmDisplayKt.lambda$-2014171804.<anonymous> (PasswordConfirmDisplay.kt:71)")
                }
                // Flag 65534 leaves bit 16 clear, unlike 131070, matching the non-null seventeenth
                // argument; keep them in step if that argument changes.
                c1_2.b(g_2.a(2131886708, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, i0_2.a.c(composer, i0_2.b).b(), composer, 0, 0, 65534)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                composer.N()
            }
        } as (o_2, Int) -> Unit
}
