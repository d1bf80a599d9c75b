/*
 * Picks a SegmentFinderStrategy for the given text based on the running platform level.
 */
package text.segments;

import android.os.Build;
import android.text.TextPaint;

public final class SegmentFinders {
    public static final SegmentFinderStrategy createFinder(CharSequence text, TextPaint paint) {
        // Only at API level 29 and above is the TextPaint used. Older levels get
        // LegacySegmentFinder, which receives only the text.
        if (Build.VERSION.SDK_INT >= 29) {
            return new PlatformSegmentFinder(text, paint);
        } else {
            return new LegacySegmentFinder(text);
        }
    }
}
