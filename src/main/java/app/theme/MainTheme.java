package app.theme;

import Z.o_2;
import Z.y_2;

public final class MainTheme {

    public static final int $stable = 0;

    public static final MainTheme INSTANCE = new MainTheme();

    private MainTheme() {
    }

    public final SmartColors getColors(o_2 composer, int $changed) {
        if (y_2.P()) {
            // Y and X are both guarded by y_2.P(), so they run as a pair or not at all.
            y_2.Y(-454758008, $changed, -1, "com.prinotix.smartcart.ui.theme.MainTheme.<get-colors> (SmartcartCommon.kt:7)");
        }
        SmartColors colors = composer.C(AppColors.getLocalExtendedColors());
        if (y_2.P()) {
            y_2.X();
        }
        return colors;
    }
}
