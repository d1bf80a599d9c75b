package app.theme;

import Z0.l_2;
import Z0.n_2;
import Z0.t_2;

import app.util.v_2;
import app.util.w_2;

public final class AppFonts {

    /**
     * Each font loads in its own try block, so a failure on one leaves the other two loaded.
     */
    private static final l_2 RobotoFont;

    private static final l_2 RobotoMediumFont;

    private static final l_2 RobotoBoldFont;

    static {
        Object fontResult;
        Object mediumFontResult;
        Object boldFontResult;

        try {
            v_2.a_2 companion = v_2.c;
            fontResult = v_2.b(n_2.a(t_2.b(R.font.roboto_regular, null, 0, 0, 14, null)));
        } catch (Throwable e) {
            v_2.a_2 companion = v_2.c;
            // Any Throwable, errors included, is wrapped instead of rethrown, so a font that fails
            // to load does not abort the static initialiser.
            fontResult = v_2.b(w_2.a(e));
        }
        // When v_2.e reports a failure, l_2.c.a() is used as the fallback font.
        RobotoFont = (l_2) (v_2.e(fontResult) != null ? l_2.c.a() : fontResult);
        
        try {
            mediumFontResult = v_2.b(n_2.a(t_2.b(R.font.roboto_medium, null, 0, 0, 14, null)));
        } catch (Throwable e) {
            v_2.a_2 companion = v_2.c;
            mediumFontResult = v_2.b(w_2.a(e));
        }
        RobotoMediumFont = (l_2) (v_2.e(mediumFontResult) != null ? l_2.c.a() : mediumFontResult);
        
        try {
            boldFontResult = v_2.b(n_2.a(t_2.b(R.font.roboto_bold, null, 0, 0, 14, null)));
        } catch (Throwable e) {
            v_2.a_2 companion = v_2.c;
            boldFontResult = v_2.b(w_2.a(e));
        }
        RobotoBoldFont = (l_2) (v_2.e(boldFontResult) != null ? l_2.c.a() : boldFontResult);
    }

    public static final l_2 getRobotoFont() {
        return RobotoFont;
    }

    public static final l_2 getRobotoBoldFont() {
        return RobotoBoldFont;
    }
}
