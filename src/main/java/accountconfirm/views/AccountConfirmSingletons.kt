package accountconfirm.views

import E.M_2
import Q0.g_2
import R.c1_2
import Z.o_2
import Z.y_2
import h0.h_2

internal object AccountConfirmSingletons {
    // Button content: a single text label.
    val buttonContent: (M_2, o_2, Int) -> Unit =
        h_2.c(-1703842151, false) { _: M_2, composer: o_2, changed: Int ->
            if (composer.o((changed and 0x11) != 16, changed and 1)) {
                // Y and X sit behind the same P() check so they always pair; Y's first argument
                // repeats the h_2.c key and must change with it.
                if (y_2.P()) {
                    y_2.Y(-1703842151, changed, -1,
                            "com.example.shopping.ui.screens.authentification.accountConfirm.views.ComposableSingletons\$AccountConfirmDisplayKt.lambda$-1703842151.<anonymous> (AccountConfirmDisplay.kt:110)")
                }
                c1_2.b(g_2.a(2131886180, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070)
                if (y_2.P()) {
                    y_2.X()
                }
            } else {
                composer.N()
            }
        } as (M_2, o_2, Int) -> Unit
}
