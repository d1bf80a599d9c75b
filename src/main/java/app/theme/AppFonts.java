/*
 * Loads three Roboto font families from app resources once, at class initialization, and exposes
 * them through static getters. Each load is wrapped so that a thrown error becomes a Kotlin Result
 * failure object, and a result that is not a FontFamily falls back to the platform default family.
 * A font that fails to load therefore does not make class loading fail.
 */
package app.theme;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;

import com.prinotix.smartcart.R;

import kotlin.ResultKt;

public final class AppFonts {

    private static final FontFamily RobotoFont;

    private static final FontFamily RobotoMediumFont;

    private static final FontFamily RobotoBoldFont;

    static {
        Object fontResult;
        Object mediumFontResult;
        Object boldFontResult;

        try {
            fontResult = FontFamilyKt.FontFamily(FontResources.resourceFont(R.font.roboto_regular));
        } catch (Throwable e) {
            // createFailure wraps the throwable in an object that is not a FontFamily, so the
            // instanceof test below routes it to the fallback, and the throwable is dropped.
            fontResult = ResultKt.createFailure(e);
        }
        // When the load failed, FontFamily.Default is used as the fallback font.
        RobotoFont = fontResult instanceof FontFamily ? (FontFamily) fontResult : FontFamily.Companion.getDefault();
        
        try {
            mediumFontResult = FontFamilyKt.FontFamily(FontResources.resourceFont(R.font.roboto_medium));
        } catch (Throwable e) {
            mediumFontResult = ResultKt.createFailure(e);
        }
        RobotoMediumFont = mediumFontResult instanceof FontFamily ? (FontFamily) mediumFontResult : FontFamily.Companion.getDefault();
        
        try {
            boldFontResult = FontFamilyKt.FontFamily(FontResources.resourceFont(R.font.roboto_bold));
        } catch (Throwable e) {
            boldFontResult = ResultKt.createFailure(e);
        }
        RobotoBoldFont = boldFontResult instanceof FontFamily ? (FontFamily) boldFontResult : FontFamily.Companion.getDefault();
    }

    public static final FontFamily getRobotoFont() {
        return RobotoFont;
    }

    public static final FontFamily getRobotoBoldFont() {
        return RobotoBoldFont;
    }
}
