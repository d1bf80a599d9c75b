/*
 * Moves an offset to the next or previous boundary reported by a BoundarySource.
 */
package text.segments;

public final class BoundaryNavigator {
    // Falls back to the given offset when no boundary is found (-1).
    public static final int nextBoundary(BoundarySource source, int offset) {
        // The source first classifies the candidate at this offset, and that decides whether the
        // alternate or the default lookup runs. For example, if the default lookup is chosen and
        // returns -1 at offset 7, the method returns 7.
        int nextCode = source.prefersAlternateNext(source.candidateForNext(offset)) ? source.alternateNext(offset) : source.defaultNext(offset);
        return nextCode == -1 ? offset : nextCode;
    }

    /**
     * This mirrors nextBoundary in the backward direction. A -1 from the chosen lookup leaves the
     * offset unchanged, so callers never receive -1.
     */
    public static final int previousBoundary(
            BoundarySource source,
            int offset) {
        int prevCode = source.prefersAlternatePrevious(source.candidateForPrevious(offset)) ? source.alternatePrevious(offset) : source.defaultPrevious(offset);
        return prevCode == -1 ? offset : prevCode;
    }
}
