/*
 * Builds the app's colour palette once, at class load, as the packed long values that
 * ColorKt.Color returns, and exposes them through static getters. It also defines a static
 * composition local for the extended SmartColors set, which MainTheme.getColors reads with
 * composer.consume. Every field is static final, so each getter returns the same value on every
 * call and needs no locking.
 */
package app.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import androidx.compose.ui.graphics.ColorKt;

public final class AppColors {

    /**
     * gray and lightGray are the only values whose top byte is not FF. They also go through Color(Int)
     * with an int literal, where the others use Color(Long) with a long.
     */
    private static final long gray = ColorKt.Color(0x64000000);

    private static final long lightGray = ColorKt.Color(0x14EEEEEE);

    /**
     * Each field stores the long that ColorKt.Color returns, and Java code passes that long
     * wherever Compose expects a Color.
     */
    private static final long VKIdColor = ColorKt.Color(0xFF0077FFL);

    private static final long FacebookColor = ColorKt.Color(0xFF1877F2L);

    private static final long OdnoklassnikiColor = ColorKt.Color(0xFFFF7700L);

    private static final long SignInEmailColor = ColorKt.Color(0xFF6C8698L);

    private static final long SignInButtonBorderColor = ColorKt.Color(0xFF747775L);

    private static final long GrayWhiteColor = ColorKt.Color(0xFFF6F8FAL);

    private static final long ExtensionQuestionTextColor = ColorKt.Color(0xFF282828L);

    private static final long YellowContainerColor = ColorKt.Color(0xFFFFDF08L);

    private static final long GrayTextColor = ColorKt.Color(0xFF979797L);

    private static final long SupportTextColor = ColorKt.Color(0xFFA0AAB4L);

    private static final long TextFieldBorderColor = ColorKt.Color(0xFFD7D7D7L);

    private static final long OutlinedTextFieldEmphasisColor = ColorKt.Color(0xFFE9C000L);

    private static final long Purple200 = ColorKt.Color(0xFFBB86FCL);

    private static final long Purple500 = ColorKt.Color(0xFF6200EEL);

    private static final long Purple700 = ColorKt.Color(0xFF3700B3L);

    private static final long Teal200 = ColorKt.Color(0xFF03DAC5L);

    /**
     * staticCompositionLocalOf receives buildExtendedColors as a supplier rather than an already
     * built value.
     */
    private static final ProvidableCompositionLocal<SmartColors> LocalExtendedColors = CompositionLocalKt.staticCompositionLocalOf(() -> buildExtendedColors());

    /**
     * All three colour slots take Color.Unspecified, and the fourth argument is null.
     */
    private static final SmartColors buildExtendedColors() {
        // staticCompositionLocalOf uses this value only when no provider exists, so a composable
        // outside a provider for LocalExtendedColors gets these placeholder slots rather than real
        // colours.
        return new SmartColors(
                ColorKt.UnspecifiedColor,
                ColorKt.UnspecifiedColor,
                ColorKt.UnspecifiedColor,
                null
        );
    }

    /**
     * Composables read the extended colours by consuming this local, as MainTheme.getColors does.
     * Because the local is static, changing the provided value recomposes the whole subtree under
     * the provider rather than tracking single readers.
     */
    public static final ProvidableCompositionLocal<SmartColors> getLocalExtendedColors() {
        return LocalExtendedColors;
    }

    public static final long getGray() {
        return gray;
    }

    public static final long getLightGray() {
        return lightGray;
    }

    public static final long getVKIdColor() {
        return VKIdColor;
    }

    public static final long getFacebookColor() {
        return FacebookColor;
    }

    public static final long getOdnoklassnikiColor() {
        return OdnoklassnikiColor;
    }

    public static final long getSignInEmailColor() {
        return SignInEmailColor;
    }

    public static final long getSignInButtonBorderColor() {
        return SignInButtonBorderColor;
    }

    public static final long getGrayWhiteColor() {
        return GrayWhiteColor;
    }

    public static final long getExtensionQuestionTextColor() {
        return ExtensionQuestionTextColor;
    }

    public static final long getYellowContainerColor() {
        return YellowContainerColor;
    }

    public static final long getGrayTextColor() {
        return GrayTextColor;
    }

    public static final long getSupportTextColor() {
        return SupportTextColor;
    }

    public static final long getTextFieldBorderColor() {
        return TextFieldBorderColor;
    }

    public static final long getOutlinedTextFieldEmphasisColor() {
        return OutlinedTextFieldEmphasisColor;
    }

    public static final long getPurple700() {
        return Purple700;
    }

    public static final long getTeal200() {
        return Teal200;
    }
}
