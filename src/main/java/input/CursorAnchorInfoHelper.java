package input;

import android.view.inputmethod.CursorAnchorInfo;

import s0.h_2;

import ui.brush.w1_2;

public final class CursorAnchorInfoHelper {

    public static final CursorAnchorInfoHelper INSTANCE = new CursorAnchorInfoHelper();

    private CursorAnchorInfoHelper() {
    }

    /**
     * Uses one rect for both the editor and the handwriting bounds, so the two areas are the same.
     * Both setters need API 33.
     */
    public static final CursorAnchorInfo.Builder applyEditorBoundsInfo(CursorAnchorInfo.Builder builder, h_2 editorBounds) {
        return builder.setEditorBoundsInfo(EditorBoundsInfoHelper.newEditorBoundsInfoBuilder().setEditorBounds(w1_2.c(editorBounds)).setHandwritingBounds(w1_2.c(editorBounds)).build());
    }
}
