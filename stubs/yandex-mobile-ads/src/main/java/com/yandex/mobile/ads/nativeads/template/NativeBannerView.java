/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;

/** The SDK's banner template, placed in layouts; it shows an ad it is given (here none comes). */
public class NativeBannerView extends FrameLayout {

    private final View domainView;
    private final View sponsoredView;
    private final View feedbackView;

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        domainView = new View(context);
        sponsoredView = new View(context);
        feedbackView = new View(context);
    }

    /**
     * Ignores the ad in this stub and shows nothing, unlike the SDK, which displays it in the
     * template.
     */
    public void setAd(NativeAd ad) {
    }

    public View getDomainView() {
        return domainView;
    }

    public View getSponsoredView() {
        return sponsoredView;
    }

    public View getFeedbackView() {
        return feedbackView;
    }
}
