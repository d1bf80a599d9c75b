package app.theme;

import Z.J_2;
import Z.j1_2;

import ui.brush.t0_2;
import ui.brush.u0_2;

/**
 * Colour constants are written as 0xAARRGGBB and are exposed only through getters that return the
 * raw long.
 */
public final class AppColors {

    /**
     * gray and lightGray are the only values whose top byte is not FF. They also go through u0_2.b
     * with an int literal, where the others use u0_2.d with a long.
     */
    private static final long gray = u0_2.b(0x64000000);

    private static final long lightGray = u0_2.b(0x14EEEEEE);

    private static final long VKIdColor = u0_2.d(0xFF0077FFL);

    private static final long FacebookColor = u0_2.d(0xFF1877F2L);

    private static final long OdnoklassnikiColor = u0_2.d(0xFFFF7700L);

    private static final long SignInEmailColor = u0_2.d(0xFF6C8698L);

    private static final long SignInButtonBorderColor = u0_2.d(0xFF747775L);

    private static final long GrayWhiteColor = u0_2.d(0xFFF6F8FAL);

    private static final long ExtensionQuestionTextColor = u0_2.d(0xFF282828L);

    private static final long YellowContainerColor = u0_2.d(0xFFFFDF08L);

    private static final long GrayTextColor = u0_2.d(0xFF979797L);

    private static final long SupportTextColor = u0_2.d(0xFFA0AAB4L);

    private static final long TextFieldBorderColor = u0_2.d(0xFFD7D7D7L);

    private static final long OutlinedTextFieldEmphasisColor = u0_2.d(0xFFE9C000L);

    private static final long Purple200 = u0_2.d(0xFFBB86FCL);

    private static final long Purple500 = u0_2.d(0xFF6200EEL);

    private static final long Purple700 = u0_2.d(0xFF3700B3L);

    private static final long Teal200 = u0_2.d(0xFF03DAC5L);

    /**
     * J_2.j receives buildExtendedColors as a supplier rather than an already built value.
     */
    private static final j1_2<SmartColors> LocalExtendedColors = J_2.j(() -> buildExtendedColors());

    /**
     * All three colour slots take the same palette.i() value, and the fourth argument is null.
     */
    private static final SmartColors buildExtendedColors() {
        t0_2.a_2 palette = t0_2.b;
        return new SmartColors(
                palette.i(),
                palette.i(),
                palette.i(),
                null
        );
    }

    /**
     * MainTheme.getColors reads this through the composer.
     */
    public static final j1_2<SmartColors> getLocalExtendedColors() {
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
