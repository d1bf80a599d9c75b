/*
 * Request adding a request type and user token to AppInfo.
 */
package com.prinotix.smartcart.data.features.other;

import app.info.AppInfo;

public final class TokenRequest extends AppInfo {
    private String request_type;
    private String token;
}
