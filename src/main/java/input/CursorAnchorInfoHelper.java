/*
 * Fills a CursorAnchorInfo builder with editor bounds made by EditorBoundsInfoHelper. It converts
 * the Compose Rect to a RectF and reuses that rectangle as the handwriting bounds, so the stylus
 * area matches the editor area.
 */
package input;

import android.view.inputmethod.CursorAnchorInfo;

import androidx.compose.ui.geometry.Rect;

import androidx.compose.ui.graphics.RectHelper_androidKt;

public final class CursorAnchorInfoHelper {

    public static final CursorAnchorInfoHelper INSTANCE = new CursorAnchorInfoHelper();

    private CursorAnchorInfoHelper() {
    }

    public static final CursorAnchorInfo.Builder applyEditorBoundsInfo(CursorAnchorInfo.Builder builder, Rect editorBounds) {
        return builder.setEditorBoundsInfo(EditorBoundsInfoHelper.newEditorBoundsInfoBuilder().setEditorBounds(RectHelper_androidKt.toAndroidRectF(editorBounds)).setHandwritingBounds(RectHelper_androidKt.toAndroidRectF(editorBounds)).build());
    }
}
