/*
 * Starts stylus handwriting for a view through InputMethodManager, an API added in Android 13, so
 * callers need that API level.
 */
package input;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class StylusHandwritingHelper {

    public static final StylusHandwritingHelper INSTANCE = new StylusHandwritingHelper();

    private StylusHandwritingHelper() {
    }

    public final void startStylusHandwriting(InputMethodManager imm, View view) {
        imm.startStylusHandwriting(view);
    }
}
