/*
 * Fills an Android EditorInfo from a keyboard options object. It picks the IME action for
 * imeOptions, sets inputType from the keyboard value plus text flags, copies the initial selection
 * and text, adds any content MIME types, and finally turns stylus handwriting on or off. Any
 * action or keyboard value that no branch matches throws IllegalStateException.
 */
package input;

import J1.c_2;

import V0.Z0_2;

import a1.A_2;
import a1.t_2;
import a1.u_2;
import a1.z_2;

import android.os.Build;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtils {

    private static final boolean hasFlag(int bitField, int flag) {
        return (bitField & flag) == flag;
    }

    public static final void updateEditorInfo(EditorInfo editorInfo, CharSequence text, long selection, u_2 imeOptions, String[] contentMimeTypes) {
        int i;
        // imeOptions is cleared first so the chosen action replaces whatever the EditorInfo held;
        // inputType is overwritten outright further down.
        editorInfo.imeOptions = 0;
        t_2.a_2 companion = t_2.b;
        if (t_2.m(imeOptions.e(), companion.a())) {
            // For the first action value, imeOptions.h() picks 6 (IME_ACTION_DONE) or 0
            // (unspecified). The same flag later decides whether a text field becomes multi-line.
            i = imeOptions.h() ? 6 : 0;
        } else if (t_2.m(imeOptions.e(), companion.e())) {
            i = 1;
        } else if (t_2.m(imeOptions.e(), companion.c())) {
            i = 2;
        } else if (t_2.m(imeOptions.e(), companion.d())) {
            i = 5;
        } else if (t_2.m(imeOptions.e(), companion.f())) {
            i = 7;
        } else if (t_2.m(imeOptions.e(), companion.g())) {
            i = 3;
        } else if (t_2.m(imeOptions.e(), companion.h())) {
            i = 4;
        } else {
            if (!t_2.m(imeOptions.e(), companion.b())) {
                throw new IllegalStateException("invalid ImeAction");
            }
            i = 6;
        }
        editorInfo.imeOptions = i | editorInfo.imeOptions;
        imeOptions.g();
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Impl.INSTANCE.setPrivateImeOptions(editorInfo, imeOptions.d());
        }
        int i2 = imeOptions.f();
        A_2.a_2 companion2 = A_2.b;
        int i3;
        if (A_2.n(i2, companion2.h())) {
            i3 = 1;
        } else if (A_2.n(i2, companion2.a())) {
            editorInfo.imeOptions |= 0x80000000;
            i3 = 1;
        } else if (A_2.n(i2, companion2.d())) {
            i3 = 2;
        } else if (A_2.n(i2, companion2.g())) {
            i3 = 3;
        } else if (A_2.n(i2, companion2.j())) {
            i3 = 17;
        } else if (A_2.n(i2, companion2.c())) {
            i3 = 33;
        } else if (A_2.n(i2, companion2.f())) {
            i3 = 129;
        } else if (A_2.n(i2, companion2.e())) {
            i3 = 18;
        } else {
            if (!A_2.n(i2, companion2.b())) {
                throw new IllegalStateException("Invalid Keyboard Type");
            }
            // 8194 is the number class (2) plus the decimal flag (8192); likewise 129 is text plus
            // password variation (128), and 18 is number plus number password (16).
            i3 = 8194;
        }
        editorInfo.inputType = i3;
        // A text field with h() false gets TYPE_TEXT_FLAG_MULTI_LINE (131072). If its action is
        // also the first action value, it gets IME_FLAG_NO_ENTER_ACTION (1073741824) as well.
        if (!imeOptions.h() && hasFlag(i3, 1)) {
            editorInfo.inputType |= 131072;
            if (t_2.m(imeOptions.e(), companion.a())) {
                editorInfo.imeOptions |= 1073741824;
            }
        }
        // hasFlag tests bit 1, so it holds for every odd inputType here (1, 17, 33, 129 and also
        // 3). The even number types 2, 18 and 8194 skip the capitalization (4096, 8192, 16384) and
        // auto-correct (32768) flags.
        if (hasFlag(editorInfo.inputType, 1)) {
            z_2.a_2 companion3 = z_2.b;
            if (z_2.i(imeOptions.c(), companion3.a())) {
                editorInfo.inputType |= 4096;
            } else if (z_2.i(imeOptions.c(), companion3.e())) {
                editorInfo.inputType |= 8192;
            } else if (z_2.i(imeOptions.c(), companion3.c())) {
                editorInfo.inputType |= 16384;
            }
            if (imeOptions.b()) {
                editorInfo.inputType |= 32768;
            }
        }
        editorInfo.initialSelStart = Z0_2.n(selection);
        editorInfo.initialSelEnd = Z0_2.i(selection);
        c_2.f(editorInfo, text);
        if (contentMimeTypes != null) {
            c_2.d(editorInfo, contentMimeTypes);
        }
        editorInfo.imeOptions |= 33554432;
        // Handwriting is enabled only when the L.c_2.a() check passes and the keyboard is neither
        // of the values mapped to 129 or 18; otherwise it is explicitly disabled.
        if (L.c_2.a() && !A_2.n(imeOptions.f(), companion2.f()) && !A_2.n(imeOptions.f(), companion2.e())) {
            c_2.g(editorInfo, true);
            HandwritingEditorInfo.INSTANCE.setStylusHandwriting(editorInfo);
        } else {
            c_2.g(editorInfo, false);
        }
    }

    public static /* synthetic */ void updateEditorInfo$default(EditorInfo editorInfo, CharSequence charSequence, long j, u_2 keyboardOptions, String[] strArr, int i, Object obj) {
        // Mask bit 8 marks the MIME types argument as omitted, so it becomes null and no content
        // MIME types are set.
        if ((i & 8) != 0) {
            strArr = null;
        }
        updateEditorInfo(editorInfo, charSequence, j, keyboardOptions, strArr);
    }
}
