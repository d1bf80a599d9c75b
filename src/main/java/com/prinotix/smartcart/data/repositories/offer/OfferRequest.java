/*
 * Request data holding two boolean flags and a token, extending AppInfo.
 */
package com.prinotix.smartcart.data.repositories.offer;

import app.info.AppInfo;

public final class OfferRequest extends AppInfo {
    private boolean active_only;
    private String token;
    private boolean use_offers;
}
