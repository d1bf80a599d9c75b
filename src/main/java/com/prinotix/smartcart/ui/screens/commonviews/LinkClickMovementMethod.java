/*
 * Intercepts taps on URL spans in a TextView and offers each tapped URL to a listener before
 * falling back to LinkMovementMethod's default handling. Only the finger-up event is inspected;
 * other actions go straight to the superclass.
 */
package com.prinotix.smartcart.ui.screens.commonviews;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkClickMovementMethod extends LinkMovementMethod {
    /**
     * Called on every tapped link without a null check, so it must be non-null.
     */
    private OnLinkClickedListener mOnLinkClickedListener;

    public interface OnLinkClickedListener {
        boolean onLinkClicked(String str);
    }

    public LinkClickMovementMethod(OnLinkClickedListener listener) {
        this.mOnLinkClickedListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP. The touch point is moved into text coordinates by
        // removing padding and adding scroll, so x 50 with left padding 10 and scrollX 5 gives 45.
        if (event.getAction() == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int x2 = x - widget.getTotalPaddingLeft();
            int y2 = y - widget.getTotalPaddingTop();
            int x3 = x2 + widget.getScrollX();
            int y3 = y2 + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y3);
            int off = layout.getOffsetForHorizontal(line, x3);
            // Looks up spans at the single offset under the touch; if several overlap, only the
            // first is offered.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String url = link[0].getURL();
                // The listener may consume the click; otherwise default handling applies.
                if (!this.mOnLinkClickedListener.onLinkClicked(url)) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
