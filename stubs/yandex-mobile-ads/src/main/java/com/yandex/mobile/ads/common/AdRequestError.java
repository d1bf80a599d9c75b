/*
 * Stand-in for the Yandex Mobile Ads SDK, which can't be had here (no registry serves it): only the
 * members the app calls, and it loads no ad.
 */
package com.yandex.mobile.ads.common;

/** Why a request brought no ad. */
public class AdRequestError {

    private final String description;

    /**
     * Description only; the real class also carries an int code.
     */
    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
