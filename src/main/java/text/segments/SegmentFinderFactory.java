/*
 * Adapts a SegmentFinderStrategy to the platform SegmentFinder through a single shared instance.
 */
package text.segments;

import android.text.SegmentFinder;

import compat.SegmentFinderCompat;

/**
 * Exposes a {@link SegmentFinderStrategy} as a platform {@link SegmentFinder}.
 */
public final class SegmentFinderFactory {
    public static final SegmentFinderFactory INSTANCE = new SegmentFinderFactory();

    private SegmentFinderFactory() {
    }

    public final SegmentFinder createSegmentFinder(SegmentFinderStrategy strategy) {
        // The strategy is wrapped in a SegmentFinderAdapter, and SegmentFinderCompat then produces
        // the platform object.
        return SegmentFinderCompat.toSegmentFinder(new SegmentFinderAdapter(strategy));
    }
}
