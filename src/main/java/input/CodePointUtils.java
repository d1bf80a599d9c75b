/*
 * Thin static wrappers over Character's code point methods, letting callers step through a
 * CharSequence one code point at a time, where a surrogate pair counts as two chars.
 */
package input;

public final class CodePointUtils {

    public static final int charCount(int i2) {
        return Character.charCount(i2);
    }

    public static final int codePointAt(CharSequence $this$codePointAt, int index) {
        return Character.codePointAt($this$codePointAt, index);
    }

    public static final int codePointBefore(CharSequence $this$codePointBefore, int index) {
        return Character.codePointBefore($this$codePointBefore, index);
    }
}
