/*
 * Carries a request type and the user token besides AppInfo.
 */
package com.prinotix.smartcart.data.features.settingsNotification;

import app.info.AppInfo;

public final class SettingsNotificationRequest extends AppInfo {
    private String request_type;
    private String token;
}
