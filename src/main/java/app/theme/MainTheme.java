package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class MainTheme {

    public static final int $stable = 0;

    public static final MainTheme INSTANCE = new MainTheme();

    private MainTheme() {
    }

    public final SmartColors getColors(Composer composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            // traceEventStart and traceEventEnd are both guarded by isTraceInProgress(), so they run as a
            // pair or not at all.
            ComposerKt.traceEventStart(-454758008, $changed, -1, "com.prinotix.smartcart.ui.theme.MainTheme.<get-colors> (SmartcartCommon.kt:7)");
        }
        SmartColors colors = composer.consume(AppColors.getLocalExtendedColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colors;
    }
}
