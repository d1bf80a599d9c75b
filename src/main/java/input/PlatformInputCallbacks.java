/*
 * Platform hooks for the input layer: show and hide the keyboard, an active check, and pushing
 * cursor, extracted text and selection updates.
 */
package input;

import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;

public interface PlatformInputCallbacks {

    void hideKeyboard();

    boolean isActive();

    void showKeyboard();

    void updateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo);

    void updateExtractedText(int i2, ExtractedText extractedText);

    void updateSelection(int i2, int i3, int i4, int i5);
}
