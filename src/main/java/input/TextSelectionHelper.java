/*
 * Maps pointer positions and rectangles to text offsets and ranges, and widens selections over
 * adjacent whitespace. The public methods forward to private helpers. Position lookups go through
 * getLineIndexForPosition, which rejects points farther outside a line than a tolerance read from
 * visibleRect, and rectangle lookups ask the paragraph for the range the rectangle covers. Offsets
 * report failure as -1, and ranges report it as Z0_2.b.a(), which getRangeBetweenRectsInternal
 * tests with Z0_2.h.
 */
package input;

import J0.s_2;

import K.A_2;
import K.c0_2;

import V0.Q0_2;
import V0.U0_2;
import V0.W0_2;
import V0.Z0_2;
import V0.a1_2;
import V0.o_2;

import a1.j_2;
import a1.n_2;

import android.graphics.PointF;

import androidx.compose.ui.platform.H1_2;

import s0.f_2;
import s0.g_2;
import s0.h_2;

public final class TextSelectionHelper {

    /**
     * Types 14 and 13 are the Unicode paragraph and line separator categories, and code point 10
     * is the line feed. The 10 that expandSelectionOverWhitespace uses at the text edges therefore
     * counts as a line break.
     */
    private static final boolean isLineBreak(int codePoint) {
        int charType = Character.getType(codePoint);
        return charType == 14 || charType == 13 || codePoint == 10;
    }

    /**
     * The seven accepted types are Java's punctuation categories: connector, dash, start, end,
     * initial quote, final quote and other.
     */
    private static final boolean isPunctuation(int codePoint) {
        int charType = Character.getType(codePoint);
        return charType == 23 || charType == 20 || charType == 22 || charType == 30 || charType == 29 || charType == 24 || charType == 21;
    }

    private static final boolean isSpace(int codePoint) {
        // 160 is the no-break space, which Character.isWhitespace rejects, so it is added here.
        return Character.isWhitespace(codePoint) || codePoint == 160;
    }

    private static final boolean isSpaceNotLineBreak(int codePoint) {
        return isSpace(codePoint) && !isLineBreak(codePoint);
    }

    /**
     * Walks outward from offset in both directions over whitespace, line breaks included, one
     * whole code point at a time so surrogate pairs stay intact. Example: in "ab  cd" with offset
     * 3, start stops at 2 and end at 4; an offset inside a word gives an empty range at that
     * offset.
     */
    private static final long getWhitespaceRangeAt(CharSequence text, int offset) {
        int start = offset;
        while (start > 0 && isSpace(CodePointUtils.codePointBefore(text, start))) {
            start -= CodePointUtils.charCount(CodePointUtils.codePointBefore(text, start));
        }
        int end = offset;
        while (end < text.length() && isSpace(CodePointUtils.codePointAt(text, end))) {
            end += CodePointUtils.charCount(CodePointUtils.codePointAt(text, end));
        }
        return a1_2.b(start, end);
    }

    private static final long toOffset(PointF pointF) {
        return g_2.a(pointF.x, pointF.y);
    }

    public static final long adjustSelectionForWhitespace(long textRange, CharSequence spannable) {
        return expandSelectionOverWhitespace(textRange, spannable);
    }

    public static final j_2 combineEditCommands(j_2... editCommands) {
        return createCompositeEditCommand(editCommands);
    }

    public static final int getOffsetForPosition(A_2 textFieldSession, long pos, H1_2 visibleRect) {
        return getOffsetForTextLayout(textFieldSession, pos, visibleRect);
    }

    public static final int getOffsetForStatePosition(TextLayoutState state, long pos, H1_2 visibleRect) {
        return getOffsetForStateInternal(state, pos, visibleRect);
    }

    public static final long getRangeForSelection(W0_2 textLayoutResult, long startPosition, long endPosition, s_2 layoutCoordinates, H1_2 visibleRect) {
        return getRangeForSelectionInLayout(textLayoutResult, startPosition, endPosition, layoutCoordinates, visibleRect);
    }

    public static final long getRangeForRect(A_2 session, h_2 rect, int relativeToOffset, U0_2 adjustment) {
        return getRangeForRectInternal(session, rect, relativeToOffset, adjustment);
    }

    public static final long getRangeForRectInState(TextLayoutState state, h_2 rect, int relativeToOffset, U0_2 adjustment) {
        return getRangeForRectInStateInternal(state, rect, relativeToOffset, adjustment);
    }

    public static final long getRangeBetweenRects(A_2 session, h_2 topLeft, h_2 bottomRight, int relativeToOffset, U0_2 endPosition) {
        return getRangeBetweenRectsInternal(session, topLeft, bottomRight, relativeToOffset, endPosition);
    }

    public static final long getRangeBetweenRectsInState(TextLayoutState state, h_2 topLeft, h_2 bottomRight, int relativeToOffset, U0_2 endPosition) {
        return getRangeBetweenRectsInStateInternal(state, topLeft, bottomRight, relativeToOffset, endPosition);
    }

    public static final boolean isWordBoundary(W0_2 textLayoutResult, int offset) {
        return isWordBoundaryInLayout(textLayoutResult, offset);
    }

    public static final long getWhitespaceRange(CharSequence text, int offset) {
        return getWhitespaceRangeAt(text, offset);
    }

    public static final long convertToOffset(PointF point) {
        return toOffset(point);
    }

    private static final long expandSelectionOverWhitespace(long textRange, CharSequence text) {
        int start = Z0_2.n(textRange);
        int end = Z0_2.i(textRange);
        // At either end of the text the neighbour is taken as 10, a line break, so
        // isSpaceNotLineBreak fails there and neither loop can step past the text bounds.
        int chCh = start > 0 ? Character.codePointBefore(text, start) : 10;
        int chCh2 = end < text.length() ? Character.codePointAt(text, end) : 10;
        // Only one side grows. If a horizontal space precedes the selection and a space or
        // punctuation follows, start moves back over every horizontal space; otherwise the
        // mirrored test may move end forward. Example: in "one  two three", selecting "two" (5..8)
        // moves start to 3, and removing 3..8 leaves "one three".
        if (isSpaceNotLineBreak(chCh) && (isSpace(chCh2) || isPunctuation(chCh2))) {
            boolean posChanged = false;
            int cursor = start;
            // Each pass steps over chCh and then reads the next code point back. The loop stops at
            // offset 0 or just after the first code point that is not a horizontal space.
            do {
                int c = Character.charCount(chCh);
                cursor -= c;
                if (cursor == 0 || !isSpaceNotLineBreak(chCh = Character.codePointBefore(text, cursor))) {
                    posChanged = true;
                }
            } while (!posChanged);
            start = cursor;
            textRange = a1_2.b(start, end);
        } else if (isSpaceNotLineBreak(chCh2) && (isSpace(chCh) || isPunctuation(chCh))) {
            boolean posChanged2 = false;
            int cursor2 = end;
            do {
                int c2 = Character.charCount(chCh2);
                cursor2 += c2;
                if (cursor2 == text.length() || !isSpaceNotLineBreak(chCh2 = Character.codePointAt(text, cursor2))) {
                    posChanged2 = true;
                }
            } while (!posChanged2);
            end = cursor2;
            textRange = a1_2.b(start, end);
        }
        return textRange;
    }

    private static final j_2 createCompositeEditCommand(j_2... commands) {
        return new j_2() {
            @Override
            public void a(n_2 buffer) {
                // Commands run in array order on one shared buffer, so later commands see earlier
                // edits; an empty array gives a command that does nothing.
                for (j_2 command : commands) {
                    command.a(buffer);
                }
            }
        };
    }

    /**
     * Spans from the smaller start to the larger end, so any gap is included: 4..9 and 20..26 give
     * 4..26.
     */
    private static final long unionRanges(long a, long b) {
        return a1_2.b(Math.min(Z0_2.n(a), Z0_2.n(b)), Math.max(Z0_2.i(a), Z0_2.i(b)));
    }

    private static final int getLineIndexForPosition(o_2 paragraph, long position, H1_2 visibleRect) {
        // Without visibleRect the tolerance is 0, so the point must lie within the line and
        // paragraph bounds; otherwise every side is widened by visibleRect.h().
        final float verticalTolerance = visibleRect != null ? visibleRect.h() : 0.0f;
        int line = paragraph.s(f_2.n(position));
        // Returns -1 when the point is outside the found line's two bounds, or outside 0 and
        // paragraph.E() on the other axis, after widening by the tolerance.
        if (f_2.n(position) < paragraph.w(line) - verticalTolerance || f_2.n(position) > paragraph.o(line) + verticalTolerance || f_2.m(position) < -verticalTolerance || f_2.m(position) > paragraph.E() + verticalTolerance) {
            return -1;
        }
        return line;
    }

    private static final int getOffsetForTextLayout(A_2 session, long position, H1_2 visibleRect) {
        o_2 it;
        c0_2 textLayoutHolder = session.j();
        if (textLayoutHolder != null) {
            W0_2 textLayoutResultF = textLayoutHolder.f();
            if (textLayoutResultF != null) {
                W0_2 textLayoutResult = textLayoutResultF;
                if (textLayoutResult != null && (it = textLayoutResult.w()) != null) {
                    return getOffsetForCursorPosition(it, position, session.i(), visibleRect);
                }
            }
        }
        return -1;
    }

    private static final int getOffsetForStateInternal(TextLayoutState state, long position, H1_2 visibleRect) {
        throw null;
    }

    private static final int getOffsetForCursorPosition(o_2 paragraph, long position, s_2 coordinates, H1_2 visibleRect) {
        if (coordinates == null) {
            return -1;
        }
        long p = coordinates.m(position);
        int line = getLineIndexForPosition(paragraph, p, visibleRect);
        if (line == -1) {
            return -1;
        }
        // lineY is halfway between the two bounds the hit test checked, so 100 and 140 give 120;
        // the point given to paragraph.x is built from p and lineY.
        float lineY = (paragraph.w(line) + paragraph.o(line)) / 2;
        return paragraph.x(f_2.g(p, 0.0f, lineY, 1, null));
    }

    private static final long getRangeForSelectionInLayout(W0_2 textLayoutResult, long start, long end, s_2 coordinates, H1_2 visibleRect) {
        long longValue;
        if (textLayoutResult == null || coordinates == null) {
            return Z0_2.b.a();
        }
        long startPos = coordinates.m(start);
        long endPos = coordinates.m(end);
        int startLine = getLineIndexForPosition(textLayoutResult.w(), startPos, visibleRect);
        int endLine = getLineIndexForPosition(textLayoutResult.w(), endPos, visibleRect);
        if (startLine == -1) {
            if (endLine == -1) {
                return Z0_2.b.a();
            }
            longValue = endLine;
        } else {
            longValue = endLine == -1 ? startLine : Math.min(startLine, endLine);
        }
        int targetLine = (int) longValue;
        float lineTop = (textLayoutResult.v(targetLine) + textLayoutResult.m(targetLine)) / 2;
        float leftEdge = Math.min(
                f_2.m(startPos),
                f_2.m(endPos)
        );
        float rightEdge = Math.max(
                f_2.m(startPos),
                f_2.m(endPos)
        );
        // The rectangle spans the two positions horizontally but is only 0.2 tall around the line
        // middle, so the query touches just that line: a middle of 120 gives 119.9 to 120.1.
        h_2 selectionRect = new h_2(leftEdge, lineTop - 0.1f, rightEdge, lineTop + 0.1f);
        return textLayoutResult.w().D(selectionRect, Q0_2.a.a(), U0_2.a.g());
    }

    private static final long getRangeForRectInLayout(o_2 paragraph, h_2 rect, s_2 coordinates, int relativeToOffset, U0_2 adjustment) {
        if (paragraph == null || coordinates == null) {
            return Z0_2.b.a();
        }
        h_2 localRect = rect.t(coordinates.m(f_2.b.c()));
        return paragraph.D(localRect, relativeToOffset, adjustment);
    }

    private static final long getRangeForRectInternal(A_2 session, h_2 rect, int relativeToOffset, U0_2 adjustment) {
        W0_2 textLayoutResult;
        c0_2 textLayoutHolder = session.j();
        o_2 paragraph = (textLayoutHolder == null || (textLayoutResult = textLayoutHolder.f()) == null) ? null : textLayoutResult.w();
        return getRangeForRectInLayout(paragraph, rect, session.i(), relativeToOffset, adjustment);
    }

    private static final long getRangeForRectInStateInternal(TextLayoutState state, h_2 rect, int relativeToOffset, U0_2 adjustment) {
        throw null;
    }

    /**
     * Each corner rectangle is queried on its own; if either finds nothing the result is the
     * no-result range, otherwise the two ranges are unioned.
     */
    private static final long getRangeBetweenRectsInternal(A_2 session, h_2 topLeft, h_2 bottomRight, int relativeToOffset, U0_2 endPosition) {
        long topLeftRange = getRangeForRectInternal(session, topLeft, relativeToOffset, endPosition);
        if (Z0_2.h(topLeftRange)) {
            return Z0_2.b.a();
        }
        long bottomRightRange = getRangeForRectInternal(session, bottomRight, relativeToOffset, endPosition);
        if (Z0_2.h(bottomRightRange)) {
            return Z0_2.b.a();
        }
        return unionRanges(topLeftRange, bottomRightRange);
    }

    private static final long getRangeBetweenRectsInStateInternal(TextLayoutState state, h_2 topLeft, h_2 bottomRight, int relativeToOffset, U0_2 endPosition) {
        long topLeftRange = getRangeForRectInStateInternal(state, topLeft, relativeToOffset, endPosition);
        if (Z0_2.h(topLeftRange)) {
            return Z0_2.b.a();
        }
        long bottomRightRange = getRangeForRectInStateInternal(state, bottomRight, relativeToOffset, endPosition);
        if (Z0_2.h(bottomRightRange)) {
            return Z0_2.b.a();
        }
        return unionRanges(topLeftRange, bottomRightRange);
    }

    private static final boolean isWordBoundaryInLayout(W0_2 textLayoutResult, int offset) {
        int line = textLayoutResult.q(offset);
        // At either end of its line the offset is judged by comparing y and c for that offset
        // alone; inside the line it is a boundary when c differs between offset and offset - 1.
        if (offset == textLayoutResult.u(line) || offset == W0_2.p(textLayoutResult, line, false, 2, null)) {
            return textLayoutResult.y(offset) != textLayoutResult.c(offset);
        }
        return textLayoutResult.c(offset) != textLayoutResult.c(offset - 1);
    }
}
