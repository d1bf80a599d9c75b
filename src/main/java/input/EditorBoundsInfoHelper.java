/*
 * Creates a fresh EditorBoundsInfo.Builder, which CursorAnchorInfoHelper fills with editor and
 * handwriting bounds.
 */
package input;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsInfoHelper {

    public static final EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}
