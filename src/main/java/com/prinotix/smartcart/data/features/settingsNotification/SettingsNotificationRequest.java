package com.prinotix.smartcart.data.features.settingsNotification;

import request.BaseRequest;

/**
 * Request with request_type and token, neither set in this class.
 */
public final class SettingsNotificationRequest extends BaseRequest {
    private String request_type;
    private String token;
}
